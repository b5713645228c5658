/*
 * Plain holder for a flow layout's gravity, orientation and layout direction.
 */
package com.evrelix.myapplication.myapplication.views.flow;

/**
 * A flow layout's own settings read by CommonLogic.
 */
public class ConfigDefinition {
    public int gravity;
    public int orientation;
    public int layoutDirection;
}
