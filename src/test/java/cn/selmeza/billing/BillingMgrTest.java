package cn.selmeza.billing;

import static org.junit.Assert.*;

import cn.selmeza.TestApp;
import cn.selmeza.common.CommonApp;
import cn.selmeza.common.GameJni;

import com.google.gson.JsonParser;
import com.huawei.hms.iap.IapClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingMgrTest {
    /**
     * Gson's parseString is lenient, so the single-quoted expected strings parse; objects compare
     * regardless of key order, while arrays must match element by element in order.
     */
    private static void assertJson(String expected, String actual) {
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(actual));
    }

    @Before
    public void startBilling() {
        TestApp.startMain();
        // The store info test expects only the first two ids back, so an id the store does not
        // list is left out.
        GameJni.initBilling("[\"coins_small\",\"remove_ads\",\"not_in_store\"]");
    }

    @Test
    public void storeInfoListsTheKnownProducts() {
        GameJni.getStoreInfo();
        assertJson("[{'id':'coins_small','title':'金币 x100','price':'¥6.00'},{'id':'remove_ads','title':'去广告','price':'¥12.00'}]",
                TestApp.events("storeInfo").get(0));
    }

    @Test
    public void purchaseFailsUnlessPaid() {
        // coins_small is never marked paid and gets resultCode -1; remove_ads is marked paid first
        // and gets 0.
        GameJni.purchase("coins_small");
        IapClient.markPaid("remove_ads");
        GameJni.purchase("remove_ads");
        // The event list's toString gives "[a, b]", which parses as a JSON array when each payload
        // is JSON.
        assertJson("[{'skuKey':'coins_small','resultCode':-1},{'skuKey':'remove_ads','resultCode':0}]",
                TestApp.events("billingResult").toString());
    }

    @Test
    public void restoreAnswersWhatIsOwned() {
        // The first restore runs before anything is owned and answers an empty skuArr; isOk is
        // true in both answers.
        GameJni.restore();
        IapClient.markOwned("coins_small");
        GameJni.restore();
        assertJson("[{'isOk':true,'skuArr':[]},{'isOk':true,'skuArr':['coins_small']}]",
                TestApp.events("restoreResult").toString());
    }

    @Test
    public void restoreListenerReady() {
        GameJni.onPurchaseRestoreListenerReady();
        // Reads the billing object's flag by reflection to see that the bridge call set it.
        assertTrue((Boolean) ReflectionHelpers.getField(CommonApp.getApp().getBilling(), "mIsPurchaseRestoreListenerReady"));
    }
}
