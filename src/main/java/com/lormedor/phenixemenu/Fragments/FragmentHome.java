/*
 * Drives the main screen: a bottom navigation bar over a home panel that lists menu categories
 * from the local database, with the food and order pages swapped into the activity's
 * fragment_frame. Navigation clicks, category clicks and back-stack changes all end in the same
 * three moves: set the shared PassingValues.isOrder and static isOrder flags, show or hide the
 * home panel through displayHome, and check the matching bar item. displayHome reads the shared
 * flag, so the flags must be set before it is called, and it reloads the category grid each time
 * the panel is shown. Views are bound in onCreateView, so none of this works before that.
 */
package com.lormedor.phenixemenu.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormedor.phenixemenu.Adapters.CategoriesRecycleAdapter;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Fragments.nav.BottomNavigationViewHelper;
import com.lormedor.phenixemenu.Fragments.nav.FoodNavFragment;
import com.lormedor.phenixemenu.Fragments.nav.OrderNavFragment;
import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.PassingValues;
import com.lormedor.phenixemenu.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

public class FragmentHome extends Fragment {

    TextView tv_categories;
    ShimmerLayout shimmerText;

    RecyclerView recyclerView;

    private GridLayoutManager mLayoutManager;
    List<Classes> classesList;

    /**
     * Pages the bar can switch to; ChangeFragment maps each one to its stored fragment.
     */
    private enum NavigationFragment { Home, Foods, Orders};

    BottomNavigationView navView;

    FragmentHome fragmentHome;
    FoodNavFragment foodNavFragment;
    OrderNavFragment orderNavFragment;

    /**
     * Static and shared by all instances; it is written alongside PassingValues.isOrder, and
     * onCreateView needs both to be true to restore the order page.
     */
    public static boolean isOrder=false;
    /**
     * Index of the checked bar item as recorded here: 0 home, 1 food, 2 order.
     */
    int ishome=0;
    GridView gridView;

    LinearLayout linearLayout;
    FragmentManager.OnBackStackChangedListener backStackListener;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                {
                    // Bar items are addressed by position: 0 home, 1 food, 2 order, and
                    // updateTitleAndDrawer also uses 3 for the suggestion page.
                    navView.getMenu().getItem(0).setChecked(true);
                    // Coming back from the order page swaps a fresh FragmentHome into viewLayout
                    // so the whole screen is rebuilt; otherwise showing the panel is enough. The
                    // flags are cleared before displayHome(true), since displayHome keeps the
                    // panel hidden while PassingValues.isOrder is true.
                    if(PassingValues.isOrder) {
                        PassingValues.isOrder = false;
                        isOrder = false;
                        displayHome(true);
                        FragmentHome fragment = new FragmentHome();

                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.viewLayout, fragment)
                                .commit();
                    }else
                    {
                        PassingValues.isOrder=false;
                        isOrder=false;
                        displayHome(true);
                    }
                    return true;
                }
                case R.id.navigation_food:
                {
                    PassingValues.isOrder=false;
                    isOrder=false;
                    displayHome(false);
                    ChangeFragment(NavigationFragment.Foods);
                    return true;
                }
                case R.id.navigation_order:
                {
                    // The order flags go true before the swap; displayHome(false) hides the panel
                    // whatever the flags hold.
                    PassingValues.isOrder=true;
                    isOrder=true;
                    displayHome(false);
                    ChangeFragment(NavigationFragment.Orders);

                    return true;
                }

            }
            // Returning false for an unknown id tells the bar not to select that item.
            return false;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_home, container, false);

        navView=(BottomNavigationView)v.findViewById(R.id.nav_view);
        linearLayout=(LinearLayout)v.findViewById(R.id.mainLayout);
        shimmerText = (ShimmerLayout)v.findViewById(R.id.shimmer_text);
        tv_categories=(TextView)v.findViewById(R.id.tv_categories);
        recyclerView=(RecyclerView)v.findViewById(R.id.recycle_view);

        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        foodNavFragment=new FoodNavFragment();
        orderNavFragment=new OrderNavFragment();
        BottomNavigationViewHelper.removeShiftMode(navView);


        // A failing lookup is swallowed and leaves the reference null, which the branches below
        // treat as an empty frame, so home is shown.
        Fragment curentFragment=null;
        try{
            curentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        }catch (Exception e){}

        // Restores the order page only when both flags are true. If just PassingValues.isOrder is
        // set, neither branch runs and the panel keeps its layout visibility.
        if(PassingValues.isOrder){
            if(isOrder)
            {
                displayHome(false);
                ChangeFragment(NavigationFragment.Orders);
                navView.getMenu().getItem(2).setChecked(true);
                // ChangeFragment has already set both flags true through replaceFragment; they are
                // reset here once the transaction is queued, and ishome records item 2.
                PassingValues.isOrder=false;
                isOrder=false;
                ishome=2;
            }
        }
        else
        {
            if(curentFragment==null)
            {
                PassingValues.isOrder=false;
                isOrder=false;
                displayHome(true);
            }
            else if(curentFragment instanceof FoodNavFragment)
            {
                PassingValues.isOrder=false;
                isOrder=false;
                displayHome(false);
                // Detaching and re-attaching the food page already in the frame makes it rebuild
                // its view when this transaction runs.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.detach(curentFragment);
                ft.attach(curentFragment);
                ft.replace(R.id.fragment_frame, curentFragment);
                ft.commit();

            }else
            {

                PassingValues.isOrder=false;
                isOrder=false;
                displayHome(true);

            }

        }

        // Registered on the activity's manager each time a view is created, and removed when that
        // view is destroyed. It keeps the checked item and the flags in step with whatever sits in
        // fragment_frame after back navigation. Anything else, an empty frame, or an exception
        // falls back to home.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener =
                new FragmentManager.OnBackStackChangedListener()
                {
                    @Override
                    public void onBackStackChanged()
                    {

                        try {

                            Fragment f= getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_frame);

                            if (f != null){

                                if(f instanceof FoodNavFragment)
                                {
                                    PassingValues.isOrder=false;
                                    isOrder=false;
                                    displayHome(false);
                                    navView.getMenu().getItem(1).setChecked(true);
                                }
                                else if(f instanceof OrderNavFragment)
                                {
                                    PassingValues.isOrder=true;
                                    isOrder=true;
                                    displayHome(false);
                                    navView.getMenu().getItem(2).setChecked(true);
                                }
                                else
                                {
                                    PassingValues.isOrder=false;
                                    isOrder=false;
                                    displayHome(true);
                                    navView.getMenu().getItem(0).setChecked(true);
                                }


                            }
                            else
                            {
                                PassingValues.isOrder=false;
                                isOrder=false;
                                displayHome(true);
                                navView.getMenu().getItem(0).setChecked(true);
                            }


                        }catch (Exception e){
                            PassingValues.isOrder=false;
                            isOrder=false;
                            displayHome(true);
                            navView.getMenu().getItem(0).setChecked(true);
                        }

                    }
                });


        // Stored last, so ChangeFragment's Home case has an instance to use; a call made before
        // this line finds null in that case and does nothing.
        fragmentHome=this;

        return v;
    }

    /**
     * Syncs the bar, the panel and ishome to a fragment by comparing its runtime class name. The
     * home test is a separate if, so a home fragment also runs through the chain below and matches
     * none of it; the food branch clears only PassingValues.isOrder, and the suggestion branch
     * leaves both flags as they are.
     */
    private void updateTitleAndDrawer(Fragment fragment)
    {
        String fragClassName = fragment.getClass().getName();
        if(fragClassName.equals(FragmentHome.class.getName()))
        {
            navView.getMenu().getItem(0).setChecked(true);
            ishome=0;
        }

        if(fragClassName.equals(FoodNavFragment.class.getName()))
        {
            navView.getMenu().getItem(1).setChecked(true);
            PassingValues.isOrder=false;
            displayHome(false);
            ishome=1;

        }
        else if(fragClassName.equals(OrderNavFragment.class.getName()))
        {
            navView.getMenu().getItem(2).setChecked(true);
            PassingValues.isOrder=true;
            isOrder=true;
            displayHome(false);
            ishome=2;
        }
        else if(fragClassName.equals(SuggestNavFragment.class.getName()))
        {
            navView.getMenu().getItem(3).setChecked(true);
            displayHome(false);

        }

    }

    /**
     * Walks every bar item, passing each submenu item to applyFontToMenuItem before the item that
     * owns it.
     */
    void applyStyle( BottomNavigationView navigation) {
        Menu m = navigation.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            applyFontToMenuItem(mi);
        }
    }


    private void applyFontToMenuItem(MenuItem mi) {

    }


    /**
     * Only the class of the stored fragment matters here: replaceFragment picks its branch by
     * class name and builds a new food or order page, so the instances created in onCreateView are
     * not the ones added to the frame.
     */
    private void ChangeFragment(NavigationFragment fragCategory) {
        Fragment newFrag = null;
        switch (fragCategory) {
            case Home:
                newFrag = fragmentHome;
                break;
            case Foods:
                newFrag = foodNavFragment;
                break;
            case Orders:
                newFrag = orderNavFragment;
                break;
        }
        if (null != newFrag) {
            replaceFragment(newFrag);
        }
    }

    /**
     * The full class name doubles as the back-stack entry name, which isFragmentInBackstack
     * compares against. Each branch sets the flags and the panel before committing a replace into
     * fragment_frame, so back navigation pops to the previous page. Any class other than the food
     * or order page puts this fragment itself into the frame.
     */
    private void replaceFragment(Fragment frag) {
        String fragTag = frag.getClass().getName();
        FragmentManager fragMgr = getActivity().getSupportFragmentManager();
        if (fragTag.equals("com.lormedor.phenixemenu.Fragments.nav.OrderNavFragment")) {
            PassingValues.isOrder=true;
            isOrder=true;
            displayHome(false);
            OrderNavFragment homeFragment = new OrderNavFragment();

            FragmentTransaction ft = fragMgr.beginTransaction();
            ft.replace(R.id.fragment_frame, homeFragment);
            ft.addToBackStack(fragTag);
            ft.commit();
        }
        else if (fragTag.equals("com.lormedor.phenixemenu.Fragments.nav.FoodNavFragment"))
        {
            PassingValues.isOrder=false;
            isOrder=false;
            displayHome(false);
            FoodNavFragment foodfragment = new FoodNavFragment();

            FragmentTransaction ft = fragMgr.beginTransaction();
            ft.replace(R.id.fragment_frame, foodfragment);
            ft.addToBackStack(fragTag);
            ft.commit();
        }
        else {

            PassingValues.isOrder=false;
            isOrder=false;
            displayHome(true);

            FragmentTransaction ft = fragMgr.beginTransaction();
            ft.replace(R.id.fragment_frame, this);
            ft.addToBackStack(fragmentHome.getClass().getName());
            ft.commit();
        }


    }


    /**
     * The panel shows only when asked and when PassingValues.isOrder is false; for example,
     * displayHome(true) with the flag true hides it. Each time the panel is shown, InitFragment
     * re-queries the database and rebuilds the grid.
     */
    void displayHome(boolean isDisplay)
    {
        if(isDisplay&&!PassingValues.isOrder)
        {
            linearLayout.setVisibility(View.VISIBLE);
            InitFragment();
        }

        else
        {

            linearLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the home panel: starts the shimmer, sets the title font and text, loads the categories
     * with their counts from LocalDataBaseManager and shows them in a two-column grid. The
     * database and the assets come through the static MainActivity.mainActivity, so that must be
     * set before the panel is shown.
     */
    void InitFragment()
    {
        LocalDataBaseManager dbManager=new LocalDataBaseManager(MainActivity.mainActivity);
        shimmerText.startShimmerAnimation();
        Typeface font = Typeface.createFromAsset(MainActivity.mainActivity.getAssets(), "fonts/curlzm.ttf");
        tv_categories.setTypeface(font);
        tv_categories.setText( LoadCompSettings());


        classesList=dbManager.selectClassWithcount();

        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);


        // A category click clears the flags, hides the panel, checks the food item and pushes a
        // new food page whose tabid is the clicked Class_ID, tagged with its class name on the
        // back stack. If that throws, the catch repeats the transaction without touching the bar.
        CategoriesRecycleAdapter adapter =new CategoriesRecycleAdapter(getActivity(), classesList,new CategoriesRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Classes item) {

                PassingValues.isOrder=false;
                isOrder=false;
                displayHome(false);

                try{

                    navView.getMenu().getItem(1).setChecked(true);
                    FragmentTransaction ft1 = getActivity().getSupportFragmentManager().beginTransaction();
                    FoodNavFragment foodfragment1 = new FoodNavFragment();
                    final String tag=foodfragment1.getClass().getName();
                    foodfragment1.tabid=item.Class_ID();
                    ft1.replace(R.id.fragment_frame, foodfragment1);
                    ft1.addToBackStack(tag);
                    ft1.commit();

                }catch (Exception e)
                {

                    FoodNavFragment foodfragment1 = new FoodNavFragment();
                    final String tag=foodfragment1.getClass().getName();
                    foodfragment1.tabid=item.Class_ID();
                    FragmentTransaction ft1 = getActivity().getSupportFragmentManager().beginTransaction();
                    ft1.replace(R.id.fragment_frame, foodfragment1);
                    ft1.addToBackStack(tag);
                    ft1.commit();

                }

            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * Linear scan of back-stack entry names, which here are fragment class names from
     * addToBackStack. A null name makes equals throw NullPointerException as soon as the stack
     * holds an entry.
     */
    public static  boolean isFragmentInBackstack(final FragmentManager fragmentManager, final String fragmentTagName) {
        for (int entry = 0; entry < fragmentManager.getBackStackEntryCount(); entry++) {
            if (fragmentTagName.equals(fragmentManager.getBackStackEntryAt(entry).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up by fragment tag, which the manager keeps apart from back-stack entry names.
     */
    public static Fragment FragmentInBackstack(final FragmentManager fragmentManager, final String fragmentTagName) {
        return fragmentManager.findFragmentByTag(fragmentTagName);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

    }


    /**
     * Title for the home panel: the CompanyName value in the default shared preferences, or the
     * menu string resource when that value is missing or empty.
     */
    String LoadCompSettings()
    {
        SharedPreferences lstPreference = PreferenceManager.getDefaultSharedPreferences( MainActivity.mainActivity);
        String CompanyName=lstPreference.getString("CompanyName", "");
        if(!"".equals(CompanyName))
        {
            return CompanyName;
        }
        else
        {
            CompanyName=getActivity().getResources().getString(R.string.menu);
        }
        return CompanyName;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener registered in onCreateView, so recreating the view does not stack
        // listeners on the activity's manager.
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }
}
