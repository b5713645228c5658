/*
 * Inflates the Mine screen and binds its views by ID with the static find helper, which
 * ActivityLoginBinding also imports. find is package-private, so bindings in this package share
 * one missing-view check. Changing its message or behaviour changes both screens.
 */
package com.evrelix.myapplication.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.views.TitleView;

/**
 * Binding for the Mine screen: the user and not-logged-in panels, the entries and the version.
 */
public final class ActivityMineBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleView titleView;
    @NonNull
    public final LinearLayout llUserInfo, llNotLogin;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvNickname, tvAction3, tvVersion;
    /**
     * tvAction3 is a TextView while the other numbered actions are LinearLayouts, so there is no
     * llAction3 field.
     */
    @NonNull
    public final LinearLayout llAction1, llAction2, llAction4, llAction5, llAction6, llAction7, llAction8, llAction9, llExtraAction;

    private ActivityMineBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        titleView = find(rootView, R.id.title_view);
        llUserInfo = find(rootView, R.id.ll_user_info);
        llNotLogin = find(rootView, R.id.ll_not_login);
        ivAvatar = find(rootView, R.id.iv_avatar);
        tvNickname = find(rootView, R.id.tv_nickname);
        tvAction3 = find(rootView, R.id.tv_action3);
        tvVersion = find(rootView, R.id.tv_version);
        llAction1 = find(rootView, R.id.ll_action1);
        llAction2 = find(rootView, R.id.ll_action2);
        llAction4 = find(rootView, R.id.ll_action4);
        llAction5 = find(rootView, R.id.ll_action5);
        llAction6 = find(rootView, R.id.ll_action6);
        llAction7 = find(rootView, R.id.ll_action7);
        llAction8 = find(rootView, R.id.ll_action8);
        llAction9 = find(rootView, R.id.ll_action9);
        llExtraAction = find(rootView, R.id.ll_extra_action);
    }

    /**
     * T is inferred from the assignment target, so the unchecked cast happens at the caller. A
     * view of another type therefore throws ClassCastException there, not in this method.
     * findChildViewById searches under rootView without matching rootView itself.
     */
    static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName turns the numeric ID into its full resource name, so the message
            // names the missing view as written in the layout.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityMineBinding((LinearLayout) inflater.inflate(R.layout.activity_mine, null, false));
    }
}
