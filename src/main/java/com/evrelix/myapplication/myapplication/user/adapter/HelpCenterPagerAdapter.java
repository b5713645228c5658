/*
 * Pages the help center's fragments in a ViewPager2, serving each position straight from the
 * fragments list.
 */
package com.evrelix.myapplication.myapplication.user.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class HelpCenterPagerAdapter extends FragmentStateAdapter {

  /**
   * Must be assigned before the adapter is attached; its size is the page count, and every item
   * must be a Fragment.
   */
  public ArrayList fragments;

  public HelpCenterPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
    super(fragmentManager, lifecycle);
  }

  @NonNull
  @Override
  public Fragment createFragment(int position) {
    return (Fragment) fragments.get(position);
  }

  @Override
  public int getItemCount() {
    return fragments.size();
  }
}
