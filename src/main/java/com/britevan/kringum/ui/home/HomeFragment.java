/*
 * Builds the list screen. It shows the locations from the adapter that MainActivity shares in a
 * ListView, and tapping a row opens the location screen. A popup menu picks a category: the chosen
 * key string goes into the shared location database, the shared adapter is told to refresh, and
 * the button label shows the category in English or Icelandic depending on MainActivity.isEnglish.
 * Each time the view is created, the button label is rebuilt from the database's current category,
 * so the label matches the filter after navigating away and back.
 */
package com.britevan.kringum.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.britevan.kringum.MainActivity;
import com.britevan.kringum.R;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    private ListView viewLocations;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        final View root = inflater.inflate(R.layout.fragment_home, container, false);

        // This is a process-wide AppCompat switch that allows vector drawables to be loaded from
        // resources; it affects every view, not only this fragment.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        viewLocations = root.findViewById(R.id.locationlist);

        // The adapter is shared through MainActivity, so the notifyDataSetChanged call in the menu
        // listener refreshes this same list.
        viewLocations.setAdapter(MainActivity.GetLocationAdapter());

        viewLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Setja position fyrst, fara svo i layoutid
                MainActivity.SetCurrentPosition(i);
                // The controller is looked up from the activity's nav host, and the location
                // screen reads the index stored just before this call to know which entry to show.
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                navController.navigate(R.id.navigation_location);
            }
        });

        final Button categoryButton = root.findViewById(R.id.categoryselect);
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Inflating the Popup using xml file
                PopupMenu popup = new PopupMenu(HomeFragment.this.getContext(), categoryButton);
                // Item titles come from the menu resource; in English they are replaced in code
                // below.
                popup.getMenuInflater().inflate(R.menu.categories, popup.getMenu());

                // In English the titles are overwritten and the Place item is hidden, so English
                // users cannot select the Place category from this menu.
                if(MainActivity.isEnglish(HomeFragment.this.getContext())) {
                    popup.getMenu().findItem(R.id.navigation_category_all).setTitle("Around me");
                    popup.getMenu().findItem(R.id.navigation_category_nature).setTitle("Nature");
                    popup.getMenu().findItem(R.id.navigation_category_culture).setTitle("Culture");
                    popup.getMenu().findItem(R.id.navigation_category_story).setTitle("Stories and events");
                    popup.getMenu().findItem(R.id.navigation_category_stay).setTitle("Stay");
                    popup.getMenu().findItem(R.id.navigation_category_service).setTitle("Tours");
                    popup.getMenu().findItem(R.id.navigation_category_place).setVisible(false);
                }

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // The branches are separate ifs keyed on the item id, and each item id
                        // matches at most one of them. Each branch sets the button label and
                        // stores a category key; the "all" item stores an empty string as its key.
                        if(item.getItemId()==R.id.navigation_category_all) {
                            if(MainActivity.isEnglish(HomeFragment.this.getContext()))
                                categoryButton.setText("Around me");
                            else
                                categoryButton.setText("Allt í kring");
                            MainActivity.GetLocationDB().SetCategory("");
                        }
                        if(item.getItemId()==R.id.navigation_category_nature) {
                            if(MainActivity.isEnglish(HomeFragment.this.getContext()))
                                categoryButton.setText("Nature");
                            else
                                categoryButton.setText("Náttúra");
                            MainActivity.GetLocationDB().SetCategory("Nature");
                        }
                        if(item.getItemId()==R.id.navigation_category_culture) {
                            if(MainActivity.isEnglish(HomeFragment.this.getContext()))
                                categoryButton.setText("Culture");
                            else
                                categoryButton.setText("Menning");
                            MainActivity.GetLocationDB().SetCategory("Culture");
                        }
                        if(item.getItemId()==R.id.navigation_category_story) {
                            if(MainActivity.isEnglish(HomeFragment.this.getContext()))
                                categoryButton.setText("Stories and events");
                            else
                                categoryButton.setText("Sögur og atburðir");
                            MainActivity.GetLocationDB().SetCategory("Story");
                        }
                        // The Place label has a single text, used for both languages.
                        if(item.getItemId()==R.id.navigation_category_place) {
                            categoryButton.setText("Örnefni");
                            MainActivity.GetLocationDB().SetCategory("Place");
                        }
                        if(item.getItemId()==R.id.navigation_category_stay) {
                            if(MainActivity.isEnglish(HomeFragment.this.getContext()))
                                categoryButton.setText("Stay");
                            else
                                categoryButton.setText("Gisting");
                            MainActivity.GetLocationDB().SetCategory("Stay");
                        }
                        if(item.getItemId()==R.id.navigation_category_service) {
                            if(MainActivity.isEnglish(HomeFragment.this.getContext()))
                                categoryButton.setText("Tours");
                            else
                                categoryButton.setText("Ferðir");
                            MainActivity.GetLocationDB().SetCategory("Service");
                        }
                        // This runs after every menu click, even one matching no branch, so the
                        // shared list redraws with whatever category is now stored. Returning true
                        // marks the click as handled.
                        MainActivity.GetLocationAdapter().notifyDataSetChanged();
                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });

        // Registers this fragment with MainActivity as the one now on screen.
        MainActivity.SetCurrentFragment(this);

        // The stored category outlives this view. Reading it here restores the button label after
        // navigation, and it uses the same keys that the menu listener writes.
        final String category = MainActivity.GetLocationDB().GetCategory();

        // A category that matches none of the keys below leaves the label as the layout set it.
        if(category.equals(""))
        {
            if(MainActivity.isEnglish(this.getContext()))
                categoryButton.setText("Around me");
            else
                categoryButton.setText("Allt í kring");

        }
        if(category.equals("Nature"))
        {
            if(MainActivity.isEnglish(this.getContext()))
                categoryButton.setText("Nature");
            else
                categoryButton.setText("Náttúra");
        }
        if(category.equals("Culture"))
        {
            if(MainActivity.isEnglish(this.getContext()))
                categoryButton.setText("Culture");
            else
                categoryButton.setText("Menning");
        }
        if(category.equals("Story"))
        {
            if(MainActivity.isEnglish(this.getContext()))
                categoryButton.setText("Stories and events");
            else
                categoryButton.setText("Sögur og atburðir");
        }
        // As in the menu, the Place label has only one text.
        if(category.equals("Place"))
        {
            categoryButton.setText("Örnefni");
        }
        if(category.equals("Stay"))
        {
            if(MainActivity.isEnglish(this.getContext()))
                categoryButton.setText("Stay");
            else
                categoryButton.setText("Gisting");
        }
        if(category.equals("Service"))
        {
            if(MainActivity.isEnglish(this.getContext()))
                categoryButton.setText("Tours");
            else
                categoryButton.setText("Ferðir");
        }



        // The view is returned with its list adapter, item and menu listeners, and button label
        // already set.
        return root;
    }
}
