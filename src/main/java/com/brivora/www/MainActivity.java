/*
 * Hosts five tab fragments in one container and switches among them by hiding every added fragment
 * and showing the chosen one, so a fragment keeps its state once it has been added. onCreate
 * builds the fragment array and swaps in any instance the fragment manager already holds under the
 * tags "0" to "4". It registers the tab listener before checking the home tab, so that check goes
 * through onCheckedChanged and showTab. The static fields share the array and the search tab
 * button with other code while this activity lives.
 */
package com.brivora.www;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivora.www.fragment.HighReturnCopyFragment;
import com.brivora.www.fragment.HomeFragment;
import com.brivora.www.fragment.MeFragment;
import com.brivora.www.fragment.TaobaoReturnFragment;
import com.brivora.www.fragment.newfragment.HighQuanCopyFragment;

/** 主界面：底部五个标签切换五个Fragment（显示/隐藏） */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Indexes match TABS, and each index is also the tag the fragment is added under.
     */
    public static Fragment[] fragments;
    public static RadioButton tab_search;
    private static final int[] TABS = {R.id.tab_home, R.id.tab_high_return, R.id.tab_high_quan, R.id.tab_search, R.id.tab_me};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragments = new Fragment[]{new HomeFragment(), new HighReturnCopyFragment(), new HighQuanCopyFragment(), new TaobaoReturnFragment(), new MeFragment()};
        for (int i = 0; i < fragments.length; i++) {
            // After the activity is recreated, the manager still holds the fragments added under
            // these tags; reusing them keeps a second copy from being added to the container.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        tab_search = (RadioButton) findViewById(R.id.tab_search);
        ((RadioGroup) findViewById(R.id.tabs)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.tab_home)).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics only while they still point at this instance's button, so a newer
        // MainActivity that has already run onCreate keeps its values.
        if (tab_search == findViewById(R.id.tab_search)) {
            fragments = null;
            tab_search = null;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Transactions commit asynchronously; running pending ones first makes isAdded accurate,
        // so a quick second tap cannot add the same fragment twice.
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (!fragments[index].isAdded()) {
            // Example: checking tab_high_quan gives index 2, which adds fragments[2] under tag
            // "2", the tag onCreate looks up later.
            transaction.add(R.id.layout_fragm, fragments[index], String.valueOf(index));
        }
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }
}
