package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrandsActivityTest extends AppTestCase {

    @Test
    public void listsTheBrandsTheWebServiceHolds() throws Exception {
        BrandsActivity activity = Robolectric.buildActivity(BrandsActivity.class).setup().get();
        RecyclerView brandRV = activity.findViewById(R.id.brandRV);
        waitUntil(() -> brandRV.getAdapter().getItemCount() == 3);
        brandRV.measure(0, 0);
        brandRV.layout(0, 0, 1080, 1920);
        assertEquals("Maruti Suzuki", ((TextView) brandRV.getChildAt(0).findViewById(R.id.titleTV)).getText().toString());
    }
}
