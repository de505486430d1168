/*
 * Tests that BrandsActivity fills its brand list from the carBrands reply, and that with no reply
 * or with a refusal it shows the no-record text, toasting the refusal and asking only once.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrandsActivityTest extends AppTestCase {

    @Test
    public void listsTheBrandsTheWebServiceHolds() throws Exception {
        BrandsActivity activity = Robolectric.buildActivity(BrandsActivity.class).setup().get();
        RecyclerView brandRV = activity.findViewById(R.id.brandRV);
        // The adapter fills only after the reply arrives; 3 is the brand count the data file
        // yields, and layout binds rows so the first title can be read.
        waitUntil(() -> brandRV.getAdapter().getItemCount() == 3);
        layout(brandRV);
        assertEquals("Maruti Suzuki", text(brandRV.getChildAt(0), R.id.titleTV));
    }

    @Test
    public void aFailedRequestShowsNoRecordAndARefusalIsAskedOnce() throws Exception {
        // With the web service stopped, the pointed-at port gets no answer and the request fails.
        webService.stop(); // no server: no reply at all
        BrandsActivity offline = Robolectric.buildActivity(BrandsActivity.class).setup().get();
        waitUntil(() -> "no record found".equals(text(offline, R.id.no_record)));

        Map<String, Integer> requests = refuse();
        BrandsActivity refused = Robolectric.buildActivity(BrandsActivity.class).setup().get();
        waitUntil(() -> REFUSAL.equals(ShadowToast.getTextOfLatestToast()));
        // refuse() counts requests per module_action; exactly one carBrands request means the 403
        // was not retried.
        assertEquals(1, (int) requests.get("carBrands"));
        assertEquals("no record found", text(refused, R.id.no_record));
    }
}
