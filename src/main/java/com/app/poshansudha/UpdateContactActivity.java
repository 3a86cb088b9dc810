/*
 * Hosts two swipeable tabs, each holding a contact-update fragment, with tab titles supplied by
 * the adapter. The back arrow and the system Back button both open ChangeInfoActivity and finish
 * this one, so the two exits behave the same.
 */
package com.app.poshansudha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.poshansudha.fragment.DhatriContactFragment;
import com.app.poshansudha.fragment.SagarbhaContactFragment;
import com.google.android.material.tabs.TabLayout;

public class UpdateContactActivity extends AppCompatActivity {

    ViewPager vp_ben_type;
    TabLayout tl_ben_type;
    ImageView back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_contact);

        back_arrow = (ImageView) findViewById(R.id.back_arrow);

        vp_ben_type = (ViewPager) findViewById(R.id.vp_ben_type);
        tl_ben_type = (TabLayout) findViewById(R.id.tl_ben_type);

        // Linking the TabLayout before the adapter is set still works, because setupWithViewPager,
        // with its default auto-refresh, listens for adapter changes and builds the tabs once
        // setAdapter runs.
        tl_ben_type.setupWithViewPager(vp_ben_type);
        tl_ben_type.getDrawingCacheBackgroundColor();



        vp_ben_type.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateContactActivity.this, ChangeInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Replaces the default back behaviour with an explicit start of ChangeInfoActivity, matching
     * the back arrow.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ChangeInfoActivity.class));
        finish();
    }

    /**
     * Fixed two-page adapter. FragmentStatePagerAdapter may destroy off-screen fragments and keep
     * only their saved state, so getItem must return a new instance on each call.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ViewPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public final Fragment getItem(int i)
        {
            // Position 0 gives the Sagarbha fragment; any other position, which with a count of 2
            // can only be 1, gives the Dhatri fragment.
            if(i==0)
            {
                return new SagarbhaContactFragment();
            }

            return new DhatriContactFragment();
        }


        @Override
        public final int getCount()
        {
            return 2;
        }

        @Override
        public final CharSequence getPageTitle(int position)
        {
            // Titles follow the same order as getItem; any position past 1 gets null.
            switch(position)
            {
                case 0:
                    return "સગર્ભા";

                case 1:
                    return "ધાત્રી";


            }
            return null;

        }
    }
}
