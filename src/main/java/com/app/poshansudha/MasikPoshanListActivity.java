/*
 * Shows the current month's name above a two-tab pager, whose first tab holds SagarbhaFragment and
 * second DhatriFragment, with titles from getPageTitle. The home icon and the back button both
 * start MainActivity and finish this screen, instead of returning to whatever screen opened it.
 */
package com.app.poshansudha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.poshansudha.fragment.DhatriFragment;
import com.app.poshansudha.fragment.SagarbhaFragment;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MasikPoshanListActivity extends AppCompatActivity {
    ImageView home;
    private TextView current_month;
    private String month_name;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masik_poshan_list);

        home = findViewById(R.id.home);
        current_month = findViewById(R.id.current_month);
        viewPager = findViewById(R.id.view_pager_saved_stories);
        tabLayout = findViewById(R.id.images_videos_tab_layout);
        // The TabLayout is linked before the adapter is set; it picks up the adapter when the
        // adapter is attached and builds its tabs from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getDrawingCacheBackgroundColor();
        viewPager.setAdapter(new MasikPoshanListActivity.ViewPagerAdapter(getSupportFragmentManager()));

        Calendar c = Calendar.getInstance();
        // "MMMM" gives the full month name in the device's default locale.
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        month_name = month_date.format(c.getTime());
        current_month.setText(month_name);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MasikPoshanListActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            // Index 0 gives SagarbhaFragment and any other index gives DhatriFragment. A new
            // instance is created on each call, because the state adapter may ask again after
            // dropping a page.
            return (i == 0) ? new SagarbhaFragment() :new DhatriFragment();
        }

        @Override
        public final int getCount() {
            return 2;
        }


        @Override
        public final CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 have titles; any other position returns null.
            if (position == 0) {
                return "સગર્ભા";
            }
            if (position != 1) {
                return null;
            }
            return "ધાત્રી";
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }
}
