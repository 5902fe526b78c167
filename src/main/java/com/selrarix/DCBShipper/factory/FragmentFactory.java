/*
 * Hands out one shared fragment per tab index. Each fragment is created on its first request, and
 * the same instance is returned afterwards from a static map that lives as long as the process.
 */
package com.selrarix.DCBShipper.factory;

import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.fragment.counts.CountsFragment;
import com.selrarix.DCBShipper.fragment.home.HomeFragment;
import com.selrarix.DCBShipper.fragment.mine.MineFragment;
import com.selrarix.DCBShipper.fragment.task.TaskFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    public final static int FRAGMENT_HOME = 0;
    public final static int FRAGMENT_TASK = 1;
    public final static int FRAGMENT_Counts = 2;
    public final static int FRAGMENT_MINE = 3;
    public final static int MAX_FRAGMENT_COUNT = 4;
    /**
     * Keyed by tab index and shared by all callers, so every caller gets the same fragment
     * objects.
     */
    private static Map<Integer,BaseFragment> sFragmentMap = new HashMap<Integer, BaseFragment>();
    public static BaseFragment getFragment(int index){
        BaseFragment baseFragment = null;
        if(sFragmentMap.containsKey(index)){
            baseFragment = sFragmentMap.get( index );
        }else{
            // An index outside 0 to 3 matches no case, so null is returned and also cached under
            // that index.
            switch (index){
                case FRAGMENT_HOME:
                    baseFragment = new HomeFragment();
                    break;
                case FRAGMENT_TASK:
                    baseFragment = new TaskFragment();
                    break;
                case FRAGMENT_Counts:
                    baseFragment = new CountsFragment();
                    break;
                case FRAGMENT_MINE:
                    baseFragment = new MineFragment();
                    break;
            }
            sFragmentMap.put(index,baseFragment);
        }
        return baseFragment;
    }
}
