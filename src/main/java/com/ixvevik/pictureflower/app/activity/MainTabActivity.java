/*
 * Builds the app's bottom-tab home screen: an ActivityGroup whose TabHost embeds four activities,
 * one per tab, each started from an Intent and shown under an inflated indicator view holding an
 * icon and a text label. initTabs creates the tabs and keeps a reference to every icon and label.
 * onTabChanged later restyles all four so that only the selected tab shows its highlighted
 * drawable and purple text, while the rest turn plain and gray. The tab id strings passed to
 * newTabSpec are the same strings onTabChanged compares, so renaming one means renaming the other.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvevik.pictureflower.R;

public class MainTabActivity extends ActivityGroup implements TabHost.OnTabChangeListener {
	
	/**
	 * Created in initTabs, so it stays null until onCreate has set the content view that contains
	 * home_tabs.
	 */
	private TabHost tabHost = null;
	/**
	 * Icon and label views from each tab's indicator, kept so onTabChanged can restyle them
	 * without looking them up again.
	 */
	private ImageView recogIcon=null, plantIcon=null, animalIcon=null, mineIcon=null;
	private TextView recogLabel=null, plantLabel=null, animalLabel=null,  mineLabel=null;

	/**
	 * Must run after setContentView, because home_tabs is looked up in that layout.
	 */
	private void initTabs() {
		tabHost = (TabHost) findViewById(R.id.home_tabs);
		tabHost.setup();      //实例化组件
		// Passing the local activity manager is what allows a tab's content to be an Intent;
		// without it the Intent-based setContent calls below cannot start the embedded activities.
		tabHost.setup(this.getLocalActivityManager());		//通知当前activity
		
		Intent recogIntent = new Intent(this, ShiwhuaMainActivity.class); //添加意图1
		// Each tab inflates its own indicator layout; the first tab starts in its selected style
		// (select drawable, purple label) while the other three start plain and gray.
		View recogView=LayoutInflater.from(this).inflate(R.layout.tab_bottom, null);	//布局
    	recogIcon=(ImageView) recogView.findViewById(R.id.recog_button_icon);
    	recogIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_img_1_select));
    	recogLabel=(TextView) recogView.findViewById(R.id.recog_button_label);
    	recogLabel.setTextColor(getResources().getColor(R.color.alpha_purple_bright));
		tabHost.addTab(tabHost.newTabSpec("RECOGN_THINGS").setIndicator(recogView).setContent(recogIntent));	
		
		Intent plantIntent = new Intent(this, RecPlantListsActivity.class); //添加意图2
		View plantView=LayoutInflater.from(this).inflate(R.layout.tab_bottom_plant, null);	//布局
		plantIcon=(ImageView) plantView.findViewById(R.id.plant_button_icon);
		plantIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_plant));
		plantLabel=(TextView) plantView.findViewById(R.id.plant_button_label);
		plantLabel.setTextColor(Color.GRAY);
        tabHost.addTab(tabHost.newTabSpec("PLANT_LIST").setIndicator(plantView).setContent(plantIntent));		  
		
        Intent animalIntent = new Intent(this, RecAnimalListsActivity.class); //添加意图3
		View animalView=LayoutInflater.from(this).inflate(R.layout.tab_bottom_animal, null);	//布局
		animalIcon=(ImageView) animalView.findViewById(R.id.animal_button_icon);
		animalIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_animal));
		animalLabel=(TextView) animalView.findViewById(R.id.animal_button_label);
		animalLabel.setTextColor(Color.GRAY);
        tabHost.addTab(tabHost.newTabSpec("ANIMAL_LIST").setIndicator(animalView).setContent(animalIntent));	
		
        Intent mineIntent = new Intent(this, PersonalCenterActivity.class); //添加意图4
		View mineView=LayoutInflater.from(this).inflate(R.layout.tab_bottom_mine, null);	//布局
		mineIcon=(ImageView) mineView.findViewById(R.id.mine_button_icon);
		mineIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine));
		mineLabel=(TextView) mineView.findViewById(R.id.mine_button_label);
		mineLabel.setTextColor(Color.GRAY);
        tabHost.addTab(tabHost.newTabSpec("MINE").setIndicator(mineView).setContent(mineIntent));	
		
	    // The listener is registered only after this call, so onTabChanged does not run for the
	    // starting tab; that is why the first tab's highlighted look is set by hand above.
	    tabHost.setCurrentTab(0);       //设置当前面板
	    tabHost.setOnTabChangedListener(this);	//设置tab切换监听
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, and initTabs has to
		// follow setContentView because it finds the TabHost in that layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		
		initTabs();
		initExtras();
	}

	private void initExtras() {

	}

	/**
	 * Receives the id given to newTabSpec; each branch sets all eight views so that exactly one
	 * tab is highlighted, and an id matching none of the four leaves every style unchanged.
	 */
	@Override
	public void onTabChanged(String tabId) {
		Log.i("MainTabActivity", tabId);
		if(tabId.equals("RECOGN_THINGS")){					//Home
			recogIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_img_1_select));	//变换图标样式及文字颜色
			recogLabel.setTextColor(getResources().getColor(R.color.alpha_purple_bright));
			plantIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_plant));
			plantLabel.setTextColor(Color.GRAY);
			animalIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_animal));
			animalLabel.setTextColor(Color.GRAY);			
			mineIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine));
			mineLabel.setTextColor(Color.GRAY);	
		}else if(tabId.equals("PLANT_LIST")){
			// Example: switching to PLANT_LIST gives the first tab its plain tab_img_1 drawable
			// and gray text, and gives the plant tab tab_plant_select with the purple color.
			recogIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_img_1));	
			recogLabel.setTextColor(Color.GRAY);
			plantIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_plant_select));
			plantLabel.setTextColor(getResources().getColor(R.color.alpha_purple_bright));
			animalIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_animal));
			animalLabel.setTextColor(Color.GRAY);			
			mineIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine));
			mineLabel.setTextColor(Color.GRAY);	
		}else if(tabId.equals("ANIMAL_LIST")){
			recogIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_img_1));	
			recogLabel.setTextColor(Color.GRAY);
			plantIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_plant));
			plantLabel.setTextColor(Color.GRAY);
			animalIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_animal_select));
			animalLabel.setTextColor(getResources().getColor(R.color.alpha_purple_bright));
			mineIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine));
			mineLabel.setTextColor(Color.GRAY);	
		}else if(tabId.equals("MINE")){
			recogIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_img_1));	
			recogLabel.setTextColor(Color.GRAY);
			plantIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_plant));
			plantLabel.setTextColor(Color.GRAY);
			animalIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_animal));
			animalLabel.setTextColor(Color.GRAY);
			mineIcon.setImageDrawable(getResources().getDrawable(R.drawable.tab_mine_select));
			mineLabel.setTextColor(getResources().getColor(R.color.alpha_purple_bright));	
		}
	}

}
