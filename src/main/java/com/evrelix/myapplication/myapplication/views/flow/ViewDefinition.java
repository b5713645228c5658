/*
 * Plain holder for the gravity requested by one child of a flow layout.
 */
package com.evrelix.myapplication.myapplication.views.flow;

/**
 * A flow child's layout settings read by CommonLogic.
 */
public class ViewDefinition {
    public int gravity;
}
