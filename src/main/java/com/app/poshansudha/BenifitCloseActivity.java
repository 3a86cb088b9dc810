/*
 * Hosts two swipeable tabs backed by fragments: the first shows SagarbhaBenifitCloseFragment and
 * the second DhatriBenifitCloseFragment, each with a Gujarati title. The back arrow and the system
 * back button both start ChangeInfoActivity and finish this screen.
 */
package com.app.poshansudha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.poshansudha.fragment.DhatriBenifitCloseFragment;
import com.app.poshansudha.fragment.SagarbhaBenifitCloseFragment;
import com.google.android.material.tabs.TabLayout;

public class BenifitCloseActivity extends AppCompatActivity {
    TabLayout tl_ben_type;
    ViewPager vp_ben_type;
    ImageView back_arrow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benifit_close);

        back_arrow=(ImageView)findViewById(R.id.back_arrow);
        vp_ben_type=(ViewPager)findViewById(R.id.vp_ben_type);
        tl_ben_type=(TabLayout)findViewById(R.id.tl_ben_type);
        // setupWithViewPager is called before the adapter is set. TabLayout listens for adapter
        // changes on the pager, so the two tabs are built when setAdapter runs below.
        tl_ben_type.setupWithViewPager(vp_ben_type);
        tl_ben_type.getDrawingCacheBackgroundColor();
        vp_ben_type.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BenifitCloseActivity.this, ChangeInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
    @Override
    public void onBackPressed() {

            Intent intent = new Intent(BenifitCloseActivity.this, ChangeInfoActivity.class);
            startActivity(intent);
            finish();

    }
    /**
     * A fixed two-page adapter. getCount returns 2, which keeps positions at 0 and 1, so getItem
     * and getPageTitle only ever receive those values.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public final Fragment getItem(int position) {

         // Any position other than 0 falls through to the Dhatri fragment. A fresh fragment
         // instance is created each time the pager asks for a page.
         if (position == 0) {
                return new SagarbhaBenifitCloseFragment();
            }else {
                return new DhatriBenifitCloseFragment();
            }

        }

        @Nullable
        @Override
        public final CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "સગર્ભા";
                case 1:
                    return "ધાત્રી";

            }
            // Not reached for the positions this adapter reports, since getCount limits them to 0
            // and 1.
            return null;
        }

        @Override
        public final int getCount() {
            return 2;
        }
    }


}
