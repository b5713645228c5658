/*
 * Empty abstract base class that RSACipherStrategy extends; it declares no members.
 */
package com.evrelix.myapplication.myapplication.utils.comon;

public abstract class CipherStrategy {
}
