/*
 * Shows a gender-specific menu of styled buttons built from a JSON description, choosing between a
 * cached copy and a fresh download. onCreate reads the gender code from the launching intent ("2"
 * selects the male variant, anything else the female), loads the menu version stored for that
 * gender, highlights the current gender button and starts GetJSON. GetJSON compares the stored
 * version with the one the service reports, reads the menu from the cache file or from the service
 * (saving it and the new version), and parses it into arraylist on the background thread. Its
 * onPostExecute then adds one button per item, each opening ScrollActivity for that item, while
 * the two gender buttons relaunch this activity with the other code.
 */
package py.com.creadores.apps.libreta;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends Activity {
    // Log tag
    private String TAG = MenuActivity.class.getSimpleName();
    private static final String LOG = HttpHandler.class.getSimpleName();
    /**
     * Raw menu JSON, filled by GetJSON from the cache file or from the service; still null after
     * doInBackground means no menu could be obtained.
     */
    String jsonGlobal;
    Intent intent;
    /**
     * Menu entries parsed in doInBackground and read by onPostExecute and the click listeners;
     * button positions are indexes into this list.
     */
    ArrayList<MenuItems> arraylist = new ArrayList<>();
    /**
     * Set to 1 by any failed read, parse or download step and never reset, so one failure anywhere
     * makes onPostExecute draw no buttons.
     */
    int error = 0;
    int selector;
    String gender;
    TextView tvTitle;
    TextView tvBody;
    ImageButton imButtonFemale;
    ImageButton imButtonMale;
    HashMap<String, String> jsonData;
    String jsonPreference;
    /**
     * Newer menu version reported by the service; stays 0 unless it is greater than menuNumber,
     * and 0 selects the cached menu when one exists.
     */
    int version = 0;
    /**
     * Menu version last saved in version.json for this gender; 0 when that file does not exist,
     * which forces a download.
     */
    int menuNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requires the "parametro" extra holding a numeric gender code, because every branch below
        // parses it with Integer.parseInt.
        Bundle extras = getIntent().getExtras();
        gender = extras.getString("parametro");



        menuNumber = 0;
        try {
            // objectFromFile returns null when the file does not exist, leaving menuNumber at 0; a
            // missing version key throws JSONException and sets error.
            jsonPreference = RetriveandSaveJSONdatafromfile.objectFromFile(
                    "data/data/py.com.creadores.apps.libreta/version.json");
            if (jsonPreference != null) {
                JSONObject c = new JSONObject(jsonPreference);

                if (Integer.parseInt(gender) == 2) {
                    menuNumber = c.getInt("versionmale");
                } else {
                    menuNumber = c.getInt("versionfemale");
                }
            }

        } catch (JSONException | IOException | ClassNotFoundException ex) {
            error = 1;
        }



        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(R.style.AppTheme);


        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu);
        addListenerOnButton();

        if (Integer.parseInt(gender) == 2) {
            ImageView imageView =(ImageView) findViewById(R.id.menuHeader);
            imageView .setBackgroundResource(R.drawable.portada_2);
        }

        imButtonMale = (ImageButton) findViewById(R.id.menuButtonMale);
        imButtonFemale=(ImageButton) findViewById(R.id.menuButtonFemale);

        // The button of the gender currently shown gets the light gray background and the other
        // one white.
        if (Integer.parseInt(gender) == 1) {
            imButtonFemale.setBackgroundColor(Color.LTGRAY);
            imButtonMale.setBackgroundColor(Color.WHITE);
        } else {
            imButtonFemale.setBackgroundColor(Color.WHITE);
            imButtonMale.setBackgroundColor(Color.LTGRAY);
        }

        // Started only after the layout is set, since onPostExecute looks up scrolllayout2 in it.
        new GetJSON().execute();

    }



    private void setMargins (View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public void addListenerOnButton() {


        imButtonMale = (ImageButton) findViewById(R.id.menuButtonMale);



        imButtonMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reacts only while the female menu is showing; the activity is relaunched with
                // code "2" and this instance is finished, so the back stack does not keep the
                // previous gender's menu.
                if (Integer.parseInt(gender) == 1) {
                    intent = new Intent(MenuActivity.this, MenuActivity.class);
                    intent.putExtra("parametro", "2");
                    startActivity(intent);
                    finish();
                }


            }

        });

        imButtonFemale= (ImageButton) findViewById(R.id.menuButtonFemale);

        imButtonFemale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Mirror of the male button: switches to code "1" only from the male menu.
                if (Integer.parseInt(gender) == 2) {
                    intent = new Intent(MenuActivity.this, MenuActivity.class);
                    intent.putExtra("parametro", "1");
                    startActivity(intent);
                    finish();
                }


            }

        });


    }





    /**
     * Async task class to get json from the saved file or by making HTTP call
     */
    private class GetJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = null;
            String savedFile = "";
            // The service's version is asked here, off the main thread.
            jsonStr = sh.makeServiceCall("http://www.libreta-api.example/dirsina/public/services/version");
            if (jsonStr != null) {
                // Parsing json

                try {

                    JSONObject c = new JSONObject(jsonStr);
                    int ver = 0;
                    // Same key choice as in onCreate, so ver and menuNumber refer to the same
                    // gender.
                    if (Integer.parseInt(gender) == 2) {
                        ver = c.getInt("versionmale");
                    } else {
                        ver = c.getInt("versionfemale");
                    }
                    // Example: stored menuNumber 3 and service ver 4 gives version 4 and a
                    // download; ver 3 or lower leaves version 0.
                    if (ver > menuNumber) version = ver;


                } catch (JSONException e) {

                    error=1;

                }
            }
            // The cache is used only when no newer version was found and a version was saved
            // before; on first run (menuNumber 0) or with a newer service version the menu is
            // downloaded. A failed version call also leaves version 0, so an existing cache still
            // supplies the menu.
            if (version == 0 & menuNumber > 0 ) {
                savedFile = "data/data/py.com.creadores.apps.libreta/" + "menu" + gender + ".json";
                try {
                    jsonGlobal = RetriveandSaveJSONdatafromfile.objectFromFile(savedFile);
                } catch (IOException|ClassNotFoundException ex) {
                    error = 1;
                }

            } else {
                jsonStr = sh.makeServiceCall("http://www.libreta-api.example/dirsina/public/services/menu/" + gender);

                if (jsonStr != null) {
                    try {
                        jsonGlobal = jsonStr;
                        // objectToFile prefixes the app folder, giving the same path the cached
                        // branch reads from.
                        RetriveandSaveJSONdatafromfile.objectToFile(jsonGlobal,
                                "/menu" + gender + ".json");
                        // Keeps the other keys of the existing preference file, or starts from
                        // zeroed defaults, and overwrites only this gender's version.
                        JSONObject saved = new JSONObject(jsonPreference != null ? jsonPreference : "{\"intro\": 0, \"versionmale\": 0, \"versionfemale\": 0}");
                        saved.put(Integer.parseInt(gender) == 2 ? "versionmale" : "versionfemale", version);
                        RetriveandSaveJSONdatafromfile.objectToFile(saved.toString(),
                                "/version.json");
                    } catch (IOException | JSONException ex) {
                        error = 1;
                        // Toast must be shown on the main thread, so the message is posted there
                        // from the background task.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(getApplicationContext(),
                                        "Error de conectividad", Toast.LENGTH_LONG)
                                        .show();


                            }
                        });

                    }
                }
                else {
                    error = 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(getApplicationContext(),
                                    "Error de conectividad", Toast.LENGTH_LONG)
                                    .show();


                        }
                    });

                }
            }

            // Expected shape: a "menu" object with shared font type, style, size and item color,
            // plus an "items" array whose entries each carry "text" and "color".
            if (jsonGlobal != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonGlobal);

                    JSONObject c = jobj.getJSONObject("menu");

                    String fonttypeitems = c.getString("fonttypeitems");
                    String fontstyleitems = c.getString("fontstyleitems");
                    String fontsizeitems = c.getString("fontsizeitems");
                    String coloritems = c.getString("coloritems");
                    // Getting JSON Array node
                    JSONArray items = c.getJSONArray("items");

                    // looping through all menu items
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject d = items.getJSONObject(i);

                        String text = d.getString("text");
                        String color = d.getString("color");
                        // Each entry combines the menu-wide font settings with its own text and
                        // color; arraylist is filled only here, before onPostExecute reads it.
                        MenuItems hojas = new MenuItems(fonttypeitems, fontstyleitems, fontsizeitems, color, text, coloritems, "", "");

                        arraylist.add(hojas);


                    }
                } catch (JSONException e) {

                    error=1;

                }
            } else {

                error=1;


            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Any failure recorded in doInBackground leaves the menu area empty.
            if (error == 1) {

                return;

            }


            ViewGroup linear = (ViewGroup) findViewById(R.id.scrolllayout2);
            // Sizes are converted from dp to pixels; marginV truncates while marginH rounds. At
            // density 2.0 marginV is 40 and marginH 20, so each button is 600 by 180 pixels with a
            // 40 pixel top margin.
            int marginV = (int) (20 * getResources().getDisplayMetrics().density);
            final int marginH = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);

            ViewGroup.LayoutParams params = linear.getLayoutParams();
            // One LayoutParams object is shared by all buttons, so they all get the same size,
            // margin and centering.
            final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    params.width, params.height);
            lparams.setMargins(0, marginV, 0, 0);
            lparams.width = 30 * marginH;
            lparams.height = 9 * marginH;
            lparams.gravity = Gravity.CENTER_HORIZONTAL;

            for (int i = 0; i < arraylist.size(); i++) {
                selector = i;
                Button myButton = new Button(MenuActivity.this);
                myButton.setBackgroundResource(R.drawable.rounded_button);
                myButton.setText(arraylist.get(i).getText());
                myButton.setTextColor(Color.WHITE);
                myButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                myButton.setTypeface(Typeface.DEFAULT_BOLD);
                myButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // A new button has not been laid out, so getY is 0 and this shifts it up by 2 *
                // marginV, 80 pixels at density 2.0.
                myButton.setTranslationY(myButton.getY() - 2 * marginV);
                try {
                    // The single-argument setTextSize takes sp units; a non-numeric size falls
                    // back to 18 sp.
                    myButton.setTextSize(Integer.parseInt(arraylist.get(i).getFontsize()));
                } catch (NumberFormatException ex) {
                    myButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                // Colors go through Color.parseColor, so the strings must be in a form it accepts,
                // such as "#RRGGBB".
                myButton.setTextColor(Color.parseColor(arraylist.get(i).getColor()));
                myButton.setAllCaps(false);

                // Only the Arial type maps to bundled fonts, picked by style name; any other type
                // or style keeps the bold default set above.
                if (arraylist.get(i).getFonttype().equalsIgnoreCase("Arial")) {

                    if (arraylist.get(i).getFontstyle().equalsIgnoreCase("normal")) {
                        myButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
                    }
                    if (arraylist.get(i).getFontstyle().equalsIgnoreCase("bold")) {
                        myButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));
                    }
                    if (arraylist.get(i).getFontstyle().equalsIgnoreCase("extrabold")) {
                        myButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialeb.ttf"));
                    }
                    if (arraylist.get(i).getFontstyle().equalsIgnoreCase("italic")) {
                        myButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialn.ttf"));
                    }
                    if (arraylist.get(i).getFontstyle().equalsIgnoreCase("italicbold")) {
                        myButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialnb.ttf"));
                    }
                }

                myButton.setPadding(2 * marginH, marginH, marginH, marginH);
                myButton.setLayoutParams(lparams);
                // mutate gives this button its own drawable state, so setting the color does not
                // recolor other buttons using rounded_button; the cast expects that resource to be
                // a shape drawable.
                GradientDrawable drawable = (GradientDrawable) myButton.getBackground().mutate();
                drawable.setColor(Color.parseColor(arraylist.get(i).getBackcolor()));
                myButton.setBackground(drawable);
                // Copied into a final local because the listener runs later, after the loop index
                // has moved on.
                final int position = i;
                myButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // ScrollActivity gets the item index as a string in "parametro", along
                        // with the gender and the item's colors and title.
                        intent = new Intent(MenuActivity.this, ScrollActivity.class);
                        intent.putExtra("parametro", String.valueOf(position));
                        intent.putExtra("gender", gender);
                        intent.putExtra("color", arraylist.get(position).getBackcolor());
                        intent.putExtra("title", arraylist.get(position).getText());
                        intent.putExtra("titlecolor", arraylist.get(position).getColor());
                        startActivity(intent);


                    }

                });


                linear.addView(myButton);
            }
        }


    }

}
