/*
 * Resolves a child's gravity against the default in ConfigDefinition. resolveGravity takes the
 * child's value or the default and passes both through applyLayoutDirection. It then fills a
 * missing horizontal (0x07) or vertical (0x70) axis from the default, and finally from left and
 * top.
 */
package com.evrelix.myapplication.myapplication.views.flow;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

public abstract class CommonLogic {
    public static int resolveGravity(ViewDefinition childViewDef, ConfigDefinition mTreeViewDef) {
        int defGravity = mTreeViewDef.gravity;
        // A null definition or gravity 0 both mean the default; e.g. child RIGHT (0x05) with
        // default 0x11, horizontal, gets 0x15.
        int gravity = childViewDef == null || childViewDef.gravity == 0 ? defGravity : childViewDef.gravity;

        gravity = applyLayoutDirection(gravity, mTreeViewDef);
        defGravity = applyLayoutDirection(defGravity, mTreeViewDef);

        if ((gravity & 0x07) == 0) {
            gravity = gravity | (defGravity & 0x07);
        }
        if ((gravity & 0x70) == 0) {
            gravity = gravity | (defGravity & 0x70);
        }
        // 再处理非法情况，即加上默认
        if ((gravity & 0x07) == 0) {
            gravity = gravity | 0x03;// 左
        }
        if ((gravity & 0x70) == 0) {
            gravity = gravity | 0x30;// 上
        }
        return gravity;
    }

    public static int applyLayoutDirection(int gravity, ConfigDefinition mTreeViewDef) {
        int tmpgravity = gravity;
        // 先进行布局方向调整 如果竖型需要调整gravity
        if (mTreeViewDef.orientation == LinearLayoutCompat.VERTICAL && (gravity & 0x800000) == 0) {
            // 水平换成竖直
            tmpgravity = ((gravity & 0x07) << 4 | (gravity & 0x70) >> 4);
        }
        // 再根据布局方向进行调整
        if (mTreeViewDef.layoutDirection == View.LAYOUT_DIRECTION_RTL && (gravity & 0x800000) != 0) {
            // 0x800000 is Gravity.RELATIVE_LAYOUT_DIRECTION; only the swapped LEFT/RIGHT bits
            // survive, so START (0x800003) yields 0x05.
            tmpgravity = ((gravity & (Gravity.LEFT & 0x07)) == (Gravity.LEFT & 0x07) ? Gravity.RIGHT & 0x07 : 0)
                    | ((gravity & (Gravity.RIGHT & 0x07)) == (Gravity.RIGHT & 0x07) ? Gravity.LEFT & 0x07 : 0);
        }
        return tmpgravity;
    }
}
