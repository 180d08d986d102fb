// Stand-in for Google Play billing: no store and no payment. A purchase answers unpaid; a product
// query answers the details, as JSON, of the asked ids that billing/catalogue.json holds.
package standin.billing;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PlayBilling {
    public interface PurchaseListener {
        void onPurchaseResult(boolean paid, String productId);
    }

    private static String lastPayload;

    public static void purchase(Activity activity, String productId, String payload, PurchaseListener listener) {
        lastPayload = payload;
        // The listener is called at once, on the calling thread, before purchase returns; Google
        // Play billing instead reports a purchase result later, through its own listener, after
        // the store's purchase screen.
        listener.onPurchaseResult(false, productId);
    }

    /** The developer payload of the last purchase. */
    public static String lastPayload() {
        return lastPayload;
    }

    public static List<String> queryProductDetails(List<String> productIds) throws IOException, JSONException {
        JSONArray catalogue = new JSONArray(new String(PlayBilling.class
                .getResourceAsStream("/billing/catalogue.json").readAllBytes(), StandardCharsets.UTF_8));
        List<String> details = new ArrayList<>();
        for (int i = 0; i < catalogue.length(); i++) {
            if (productIds.contains(catalogue.getJSONObject(i).getString("productId"))) {
                details.add(catalogue.getJSONObject(i).toString());
            }
        }
        return details;
    }
}
