/*
 * Shows the food categories as swipeable pages with a scrollable tab strip, and picks the starting
 * tab. The activity stored in onAttach is passed to the pager adapter, and the tabs are linked to
 * the pager in a later message on the UI thread. If tabid holds a classId, the matching index in
 * SavedItems.cachedItems is selected; otherwise, if the cache has items, the first tab is selected
 * after 100 ms. A re-attach with a view already built runs the whole setup again on that view.
 */
package com.lormedor.phenixemenu.Fragments.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormedor.phenixemenu.Adapters.SavedItems;
import com.lormedor.phenixemenu.Adapters.ViewPagerAdapter;
import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.R;

import klogi.com.RtlViewPager;

public class FoodNavFragment extends Fragment  {

    /**
     * Keeps the last inflated view so onAttach(Context) can rebuild the tabs on it.
     */
    View myview;
    RtlViewPager viewPager;
    /**
     * The classId of the category to open first; 0 means no preselection.
     */
    public  int tabid =0;
    TabLayout tabLayout;
    ViewPagerAdapter adapter;
    /**
     * Set in onAttach(Activity), which runs before onCreateView, so the adapter always receives
     * it.
     */
    MainActivity myContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_food_details, container, false);
        InitFragment(view);
        myview = view;



        return view;

    }


    void InitFragment(View view){

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (RtlViewPager) view.findViewById(R.id.pager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        FragmentManager childFm = getChildFragmentManager();
         // The child fragment manager is used because the pages are fragments nested inside this
         // one.
         adapter= new ViewPagerAdapter(childFm,myContext);
        viewPager.setAdapter(adapter);
        // setupWithViewPager is posted rather than called directly, so it runs after InitFragment
        // returns; the delayed selections below are queued after it.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                    tabLayout.setupWithViewPager(viewPager);

            }
        });
        // tabid 0 skips the lookup. getTab returns 0 both for a match at index 0 and for no match,
        // so both cases select tab 0 after 100 ms. A classId found at index 3 goes to
        // selectTabIndex(3) instead.
        if(tabid!=0) {
            int id = getTab();

            if (id == 0){
                final Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.getTabAt(0).select();
                    }
                },100);
            }

            else
                selectTabIndex(id);
        }

        else if(SavedItems.cachedItems.size() !=0){
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(0).select();
            }
        },100);
        }
        // Keeps two pages on each side of the current one alive, so nearby categories are not
        // rebuilt when the user swipes.
        viewPager.setOffscreenPageLimit(2);

    }



    /**
     * Returns the position of the classId held in tabid, or 0 if no match; tabid keeps the classId,
     * so a later InitFragment finds it again. Example: a classId of 17 found at index 3 gives 3.
     */
    public int getTab(){
// On duplicate classIds the first match wins, because the loop returns at once.
for(int i =0; i<SavedItems.cachedItems.size(); i++){
    if(tabid == SavedItems.cachedItems.get(i).classId) {
        return i;
    }





}

        return  0;
    }



    public void onAttach(Activity activity) {
        myContext = (MainActivity) activity;
        super.onAttach(activity);
    }

  private void selectTabIndex(final int index){
      // Even with a delay of 0 the runnable is queued behind the setup posted in InitFragment, so
      // the tabs exist when it runs.
      new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
                  // The indicator is moved without animation by setScrollPosition, and
                  // setCurrentItem switches the page itself.
                  tabLayout.setScrollPosition(index,0f,true);
                  viewPager.setCurrentItem(index);
          }
      }, 0);


  }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs only when a view was created earlier. It builds a new adapter and queues a new tab
        // selection on that view.
        if(myview !=null)
            InitFragment(myview);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
