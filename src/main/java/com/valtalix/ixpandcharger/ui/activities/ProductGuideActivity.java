/*
 * Runs a swipeable product guide whose pages come from one of three resource-array sets, chosen by
 * the ProductGuide intent extra. onCreate builds a GuidePagerAdapter over those arrays and a row
 * of indicator dots, then starts timing the first page and may start a background unzip of the
 * expansion file. onPageSelected adds the elapsed time to pageDurations for the page being left,
 * moves the selected dot and sets which of the previous, next and done controls show.
 * advanceOrFinish and showPage move forward and back. On the last page, advanceOrFinish records
 * the final duration and then either finishes or opens ProductGuideOptionActivity with the BackUp
 * type.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import androidx.databinding.DataBindingUtil;

import callbacks.PagerClickListener;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import androidx.core.content.ContextCompat;

import expansion.ExpansionFiles;
import expansion.Unzipper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import app.ui.binding.AllDoneBindingBase;
import app.ui.binding.OnboardingBase;

import app.callbacks2.ActionClickListener;
import app.callbacks2.ClickHandler;

import logging.Logger;

import androidx.viewpager.widget.PagerAdapter;

import app.prefs.AppSettings;

import app.charger.support.DeviceHelper;

public class ProductGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final int INITIAL_INDEX = 0;
    public OnboardingBase binding;
    /**
     * One indicator dot per page, indexed like the pager positions; exactly one shows the selected
     * drawable at a time.
     */
    public ImageView[] dotViews;
    public GuidePagerAdapter guideAdapter;
    public String guideType = "";
    public TypedArray imageIds;
    /**
     * Number of guide pages, taken from the image array length; the title and description arrays
     * must be at least this long.
     */
    public int pageCount;
    public String[] titles;
    public String[] descriptions;
    /**
     * Pager position currently shown; onPageSelected reads it as the page being left before
     * overwriting it.
     */
    public int currentPage = 0;
    // Accumulated time in milliseconds spent on each page
    public final LinkedHashMap<Integer, Long> pageDurations = new LinkedHashMap<>();
    /**
     * Wall-clock time in milliseconds when the current page became visible; reset on each page
     * change.
     */
    public long pageStartTime;
    /**
     * Latest unzip task, kept so that a new start or onDestroy can cancel it.
     */
    public UnzipTask unzipTask;

    /**
     * Builds one page view per position from three parallel arrays; the page count follows the
     * image array only.
     */
    public final class GuidePagerAdapter extends PagerAdapter {
        public final ProductGuideActivity activity = ProductGuideActivity.this;
        public final TypedArray imageIds;
        public final String[] titles;
        public final String[] descriptions;

        public GuidePagerAdapter(String[] titles, String[] descriptions, TypedArray imageIdList) {
            this.imageIds = imageIdList;
            this.titles = titles;
            this.descriptions = descriptions;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the binding root, so the key object is the page view itself;
            // the cast needs that root to be a ConstraintLayout.
            container.removeView((ConstraintLayout) object);
        }

        @Override
        public final int getCount() {
            return this.imageIds.length();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            AllDoneBindingBase itemBinding = (AllDoneBindingBase) DataBindingUtil.inflate(layoutInflater, R.layout.activity_product_guide_screens, container, false);
            // getResourceId falls back to -1 when the slot at this position holds no resource.
            itemBinding.guideImage.setImageResource(this.imageIds.getResourceId(position, -1));
            itemBinding.titleText.setText(this.titles[position]);
            itemBinding.subtitleText.setText(this.descriptions[position]);
            // Same test as in onPageSelected: the all-done button is made visible only on the last
            // page of the backup guide while onboarding is incomplete, where the next button is
            // hidden.
            if (!AppSettings.isOnboardingComplete() && ProductGuideActivity.this.guideType.equals("BackUp") && position == this.imageIds.length() - 1) {
                itemBinding.allDoneButton.setVisibility(View.VISIBLE);
            }
            container.addView(itemBinding.getRoot());
            // The listener is set on every page, whatever the button's visibility.
            itemBinding.allDoneButton.setOnClickListener(new PagerClickListener(5, this));
            return itemBinding.getRoot();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the very view it added
            // to the container.
            return view == object;
        }
    }

    // Unpacks the OBB expansion file into the app's files directory
    public static final class UnzipTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] voidObjs) {
            Void[] voidArr = (Void[]) voidObjs;
            Logger.root.debug("unZipExpansionFile : ", new Object[0]);
            File obbDirectory = App.instance.getApplicationContext().getObbDir();
            File obbFile = new File(obbDirectory, "main.294.com.sandisk.ixpandcharger.obb");
            File destinationPath = new File(App.instance.getApplicationContext().getFilesDir().getPath());
            try {
                // An IOException is only printed; the task returns null on both paths.
                Unzipper.INSTANCE.unzip(obbFile, destinationPath, new ExpansionFiles.UnzipErrorListener());
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * pressedPos is the page the click came from. Example with pageCount 4: pressedPos 1 moves the
     * pager to page 2, while pressedPos 3 is the last page, so its time is recorded and the guide
     * closes or moves on.
     */
    public final void advanceOrFinish(int pressedPos) {
        if (pressedPos < this.pageCount - 1) {
            this.binding.pager.setCurrentItem(pressedPos + 1);
            this.binding.pager.getAdapter().notifyDataSetChanged();
        } else {
            // This is the same accumulation as in onPageSelected, needed here because this branch
            // changes no page and so nothing else records the last page's time.
            long timeSpent = System.currentTimeMillis() - this.pageStartTime;
            if (!this.pageDurations.containsKey(this.currentPage)) {
                this.pageDurations.put(this.currentPage, timeSpent);
            } else {
                this.pageDurations.put(this.currentPage, this.pageDurations.get(this.currentPage) + timeSpent);
            }
            // During onboarding, only the charger guide moves on, to the option screen with the
            // BackUp guide; any other type leaves this activity open. After onboarding, every type
            // just finishes.
            if (!AppSettings.isOnboardingComplete()) {
                if (this.guideType.equals("Charger")) {
                    Intent intent = new Intent(this, ProductGuideOptionActivity.class);
                    intent.putExtra("ProductGuide", "BackUp");
                    startActivity(intent);
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /** "Previous": shows the page before pos; on the first page nothing moves. */
    public final void showPage(int pos) {
        if (pos > 0) {
            this.binding.pager.setCurrentItem(pos - 1);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels) {
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (OnboardingBase) DataBindingUtil.setContentView(this, R.layout.activity_product_guide);
        // The ProductGuide extra must be present, because the equals calls below dereference it.
        this.guideType = getIntent().getStringExtra("ProductGuide");
        if (this.guideType.equals("Charger")) {
            this.imageIds = getResources().obtainTypedArray(R.array.charger_guide_in_drawable);
            this.titles = getResources().getStringArray(R.array.charger_title_array);
            this.descriptions = getResources().getStringArray(R.array.charger_desc_array);
        } else if (this.guideType.equals("CHARGER_CARD_GUIDE")) {
            this.imageIds = getResources().obtainTypedArray(R.array.charger_tips_in_drawable);
            this.titles = getResources().getStringArray(R.array.charger_tips_title_array);
            this.descriptions = getResources().getStringArray(R.array.charger_tips_desc_array);
        } else {
            this.imageIds = getResources().obtainTypedArray(R.array.back_up_guide_in_drawable);
            this.titles = getResources().getStringArray(R.array.back_up_title_array);
            this.descriptions = getResources().getStringArray(R.array.back_up_desc_array);
        }
        this.guideAdapter = new GuidePagerAdapter(this.titles, this.descriptions, this.imageIds);
        this.binding.pager.setAdapter(this.guideAdapter);
        this.binding.pager.setCurrentItem(INITIAL_INDEX);
        this.binding.pager.addOnPageChangeListener(this);
        // Taken from the adapter's image array, the same source as getCount, so dots and pages
        // match in number.
        this.pageCount = this.guideAdapter.imageIds.length();
        this.dotViews = new ImageView[this.pageCount];
        for (int i = INITIAL_INDEX; i < this.pageCount; i++) {
            this.dotViews[i] = new ImageView(this);
            this.dotViews[i].setPadding(6, 6, 6, 6);
            this.dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            this.binding.container.addView(this.dotViews[i]);
        }
        // Assumes at least one page; an empty image array leaves index 0 out of range here.
        this.dotViews[INITIAL_INDEX].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        this.binding.previousButton.setOnClickListener(new ActionClickListener(6, this));
        this.binding.doneText.setOnClickListener(new ClickHandler(4, this));
        this.binding.nextButton.setOnClickListener(new com.google.android.material.datepicker.r_2(8, this));
        // The page listener was registered after setCurrentItem(0), so timing for page 0 starts
        // here rather than in onPageSelected.
        pageStartTime = System.currentTimeMillis();
        extractExpansionFiles();
    }

    /**
     * Without storage permission it only logs an error. Otherwise it unzips only when
     * ExpansionFiles reports delivery and AppSettings asks for extraction, cancelling any earlier
     * task first so that at most one is tracked.
     */
    private void extractExpansionFiles() {
        Object[] objArr = new Object[0];
        Logger.Tree logger = Logger.root;
        logger.debug("extractExpansionFiles : ", objArr);
        if (!DeviceHelper.hasStoragePermission(App.instance.getApplicationContext())) {
            logger.error("extractExpansionFiles : Permission required!!");
        } else if (ExpansionFiles.isDelivered() && AppSettings.shouldExtractExpansionFiles()) {
            if (this.unzipTask != null) {
                this.unzipTask.cancel(true);
            }
            this.unzipTask = new UnzipTask();
            this.unzipTask.execute(new Void[0]);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Example: page 0 shown at 1000 ms and page 1 selected at 4000 ms adds 3000 under key 0;
        // returning to page 0 later for another 2000 ms makes that entry 5000.
        long timeSpent = System.currentTimeMillis() - this.pageStartTime;
        if (!this.pageDurations.containsKey(this.currentPage)) {
            this.pageDurations.put(this.currentPage, timeSpent);
        } else {
            this.pageDurations.put(this.currentPage, this.pageDurations.get(this.currentPage) + timeSpent);
        }
        this.pageStartTime = System.currentTimeMillis();
        ImageView[] imageViewArr = this.dotViews;
        int i = this.currentPage;
        // Must run before currentPage is overwritten at the end, or the old page's dot would stay
        // selected.
        imageViewArr[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonselecteditem_dot));
        if (position == 0) {
            // The previous button is hidden on the first page.
            this.binding.previousButton.setVisibility(View.GONE);
        } else {
            this.binding.previousButton.setVisibility(View.VISIBLE);
        }
        this.dotViews[position].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selecteditem_dot));
        boolean isPhoneOrWifi = !AppSettings.isOnboardingComplete();
        // The last backup page before onboarding hides "next". The last charger-card page swaps
        // "next" for the done text. Every other page shows "next" and hides the done text.
        if (isPhoneOrWifi && this.guideType.equals("BackUp") && position == this.imageIds.length() - 1) {
            // This branch leaves doneText as it was; on this page the all-done button inside the
            // page view is what the adapter shows.
            this.binding.nextButton.setVisibility(View.GONE);
        } else if (!this.guideType.equals("CHARGER_CARD_GUIDE") || position != this.imageIds.length() - 1) {
            this.binding.doneText.setVisibility(View.GONE);
            this.binding.nextButton.setVisibility(View.VISIBLE);
        } else {
            this.binding.nextButton.setVisibility(View.GONE);
            this.binding.doneText.setVisibility(View.VISIBLE);
        }
        // Updated last so that the next page change charges time to, and clears the dot for, this
        // position.
        this.currentPage = position;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Requests cancellation of any pending unzip when the activity is destroyed.
        if (this.unzipTask != null) {
            this.unzipTask.cancel(true);
        }
    }
}
