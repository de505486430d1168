package com.dev.dash2wheel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.adapter.YearsAdapter;

import java.util.ArrayList;

/**
 * Lists selectable years. The list is filled locally in initializeViews, so nothing here waits on
 * a network call.
 */
public class YearsActivity extends AppCompatActivity{

    private YearsAdapter yearsAdapter;
    private ArrayList<String> years;
    private int year_make = 1990;

    //Views
    private RecyclerView brandRV;
    private TextView no_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_list_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializeViews();
    }

    private void initializeViews() {
        //Views
        brandRV = findViewById(R.id.brandRV);
        no_record = findViewById(R.id.no_record);
        // The list is never empty once initializeViews returns, so the empty-state text stays
        // hidden.
        no_record.setVisibility(View.GONE);

        //Loading Car Years
        years = new ArrayList<>();
        yearsAdapter = new YearsAdapter(this, years);
        brandRV.setHasFixedSize(true);
        brandRV.setLayoutManager(new LinearLayoutManager(this));
        brandRV.setAdapter(yearsAdapter);

        // The list is filled only after the adapter is attached, which is why notifyDataSetChanged
        // is needed at the end.
        // year_make++ appends the current value before raising it, so 31 passes add 1990 through
        // 2020 and leave year_make at 2021.
        for (int i = 0; i < 31; i++) {
            years.add(year_make++ + "");
        }

        yearsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The Up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
            // screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
