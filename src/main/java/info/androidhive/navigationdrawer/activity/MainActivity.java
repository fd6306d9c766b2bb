/*
 * Hosts four media tabs in a ViewPager plus a two-item menu that switches all of them between all
 * media and the user's own. The chosen menu item's id is written into the static mediaType, and
 * then each fragment class's static loadFilterData is called to reload. The tab list is built once
 * in onCreate and backs the pager adapter.
 */
package info.androidhive.navigationdrawer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.adapter.TabPagerItem;
import info.androidhive.navigationdrawer.fragment.AudioFragment;
import info.androidhive.navigationdrawer.fragment.ImageFragment;
import info.androidhive.navigationdrawer.fragment.TextFragment;
import info.androidhive.navigationdrawer.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The four media tabs. The menu switches every tab between all media (mediaType 1) and the
 * signed-in user's own media (mediaType 2).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static so other classes can read it without a reference to this activity; its values are the
     * menu item ids 1 and 2 added in onCreateOptionsMenu.
     */
    public static int mediaType = 1;
    /**
     * The fragments are created up front here; the pager adapter hands out these instances instead
     * of creating new ones.
     */
    private final List<TabPagerItem> mTabs = new ArrayList<TabPagerItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs.add(new TabPagerItem("Audio", AudioFragment.newInstance("Audio")));
        mTabs.add(new TabPagerItem("Video", VideoFragment.newInstance("Video")));
        mTabs.add(new TabPagerItem("Image", ImageFragment.newInstance("Image")));
        mTabs.add(new TabPagerItem("Text", TextFragment.newInstance("Text")));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // every tab keeps its view, so the menu can reload them all
        viewPager.setOffscreenPageLimit(mTabs.size() - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance made in onCreate, so the pager and the stored list refer to
                // the same fragment.
                return mTabs.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabs.get(position).getTitle();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.all_media);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.my_media);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Relies on the item id being 1 or 2, the only items this menu adds.
        mediaType = item.getItemId();
        // Called on the classes, not on instances; all four reload even when the chosen filter
        // equals the current one.
        AudioFragment.loadFilterData();
        VideoFragment.loadFilterData();
        ImageFragment.loadFilterData();
        TextFragment.loadFilterData();
        return true;
    }
}
