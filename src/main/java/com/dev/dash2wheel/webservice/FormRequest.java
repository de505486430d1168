package com.dev.dash2wheel.webservice;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Form POST to the web service with the given fields. A reply whose message is "success" is
 * handed on as JSON; any other message, a reply that is not JSON, or a failed request shows a
 * toast.
 */
public class FormRequest extends StringRequest {
    public static final String URL = "https://service.example/admin/json/webservice.php";
    private final Map<String, String> params;

    public interface Listener {
        void onReply(JSONObject reply) throws JSONException;
    }

    public FormRequest(final Context context, Map<String, String> params, final Listener listener) {
        super(Method.POST, URL, response -> {
            try {
                JSONObject reply = new JSONObject(response.replace("\n", ""));
                if (reply.getString("message").equalsIgnoreCase("success")) {
                    listener.onReply(reply);
                } else {
                    Toast.makeText(context, reply.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "Parsing Error.", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(context, "Network Error.", Toast.LENGTH_SHORT).show());
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
