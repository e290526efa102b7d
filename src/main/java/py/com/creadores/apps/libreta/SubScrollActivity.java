/*
 * Shows one entry of a submenu as a scrolling page, with buttons for its sibling entries and a
 * slide-in panel of top-level menu buttons. onCreate reads the chosen indexes and colors from the
 * launching Intent. GetJSON then reads a stored menu JSON on a worker thread into the list fields
 * and, on the UI thread, turns them into views. Video and audio rows become WebViews kept in
 * arraymedia, which the lifecycle callbacks and click handlers pause, resume and destroy. Sibling
 * buttons restart this screen with another item index, and panel buttons open ScrollActivity. The
 * error flag, set while loading, stops view building and keeps the panel closed.
 */
package py.com.creadores.apps.libreta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.ImageViewCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubScrollActivity extends Activity {

    private static final String LOG = HttpHandler.class.getSimpleName();
    /**
     * Top-level menu entries, one per element of menu.items. Built in doInBackground and turned
     * into side panel buttons in onPostExecute.
     */
    ArrayList<MenuItems> arraymenu;
    /**
     * Entries of the submenu found in the selected top-level item's content. Each submenu element
     * met while loading clears and refills it, so the last one wins. Read by index item for the
     * subtitle and the sibling buttons.
     */
    ArrayList<MenuItems> arraysubmenu;
    /**
     * Content rows of the top-level item at index parametro, filled during loading, each built
     * with 0 as its last constructor argument.
     */
    ArrayList<ScrollItems> arraylist;
    /**
     * Content rows of the submenu entry at index item. onPostExecute renders these rows in file
     * order.
     */
    ArrayList<ScrollItems> arraysublist;
    /**
     * WebViews created for video and audio rows, in creation order. The lifecycle helpers walk
     * this list to pause, resume or destroy them.
     */
    ArrayList<WebView> arraymedia;
    /**
     * Reused by the click handlers for whichever screen they launch next.
     */
    Intent intent;
    /**
     * Part of the menu file name read by GetJSON. Passed on unchanged to every screen launched
     * from here.
     */
    String gender;
    /**
     * Header background color from the Intent. It must be text that Color.parseColor accepts, such
     * as #RRGGBB.
     */
    String color;
    String title;
    String titlecolor;
    /**
     * Index of the top-level menu item, as decimal text. Parsed with Integer.valueOf while loading
     * and passed on unchanged to sibling entries.
     */
    String parametro;
    /**
     * Raw JSON text read from the menu file. Stays null when reading fails.
     */
    String jsonGlobal;
    /**
     * 0 while loading and parsing succeed. Set to 1 on a read failure, a missing key or malformed
     * JSON. With 1, onPostExecute builds nothing and the menu buttons never slide the panel in.
     */
    int error;
    /**
     * Number of WebViews added during the current page build. Because arraymedia is cleared first
     * and grows in step with this count, arraymedia.get(total) is the WebView just added.
     */
    int total;
    /**
     * Index of the shown submenu entry. It must name an entry of the parsed submenu, because
     * onPostExecute reads arraysubmenu.get(item) directly.
     */
    int item;
    Button imButtonBack ;
    Button imButtonMenu ;
    /**
     * Side panel holding the top-level menu buttons. The menu button and the popup button hide and
     * show it.
     */
    ScrollView scrollViewx ;
    {
        // Instance initializer that runs before any constructor body. All lists therefore exist
        // before onCreate and before the worker thread adds to them.
        error=0;
        arraymenu  = new ArrayList<MenuItems>();
        arraysubmenu  = new ArrayList<MenuItems>();
        arraylist  = new ArrayList<ScrollItems>();
        arraysublist  = new ArrayList<ScrollItems>();
        arraymedia   = new ArrayList<WebView>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        this.setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scroll);

        // The caller must supply these extras. getExtras returns null when there are none, and the
        // reads below would then fail.
        Bundle bundle = getIntent().getExtras();
        parametro = bundle.getString("parametro");
        gender = bundle.getString("gender");
        color = bundle.getString("color");
        title = bundle.getString("title");
        titlecolor = bundle.getString("titlecolor");
        // getInt returns 0 when "item" is absent, so by default the first submenu entry is shown.
        item = bundle.getInt("item");

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearlayout1);
        // The header's background must be a GradientDrawable for this cast. Its fill is replaced
        // with the color extra.
        GradientDrawable gradientDrawable = (GradientDrawable) linearLayout.getBackground();
        gradientDrawable.setColor(Color.parseColor(color));
        linearLayout.setBackground(gradientDrawable);

        TextView textviewTitle=(TextView)findViewById(R.id.scrollTitle);
        textviewTitle.setText(title);
        textviewTitle.setTextColor(Color.parseColor(titlecolor));

        scrollViewx = (ScrollView) findViewById(R.id.scrollMenu);
        // Buttons are wired before loading starts, so the back button works both while the menu
        // loads and after a failed load.
        addListenerOnButton();

        // Loading runs off the UI thread. Views are built only when it finishes, in
        // GetJSON.onPostExecute.
        new GetJSON().execute();

    }

    /**
     * Tears down each stored WebView with removeAllViews and then destroy. Null slots are skipped,
     * and any Throwable is swallowed so one failing WebView does not stop the rest. The list is
     * not cleared, so a later call reaches the same objects again.
     */
    private void deleteMedia()
    {
        int i;
        i=0;
        int loop = arraymedia.size();
        while (i<loop)
        {
            if (arraymedia.get(i)!=null) {
                try {
                    arraymedia.get(i).removeAllViews();
                    arraymedia.get(i).destroy();
                } catch (Throwable e) {
                }
            }
            i++;
        }
    }

    /**
     * Pauses each stored WebView, skipping nulls and swallowing errors one by one. pauseTimers
     * acts on layout, parsing and JavaScript timers of every WebView in the process, so
     * resumeMedia has to undo it.
     */
    private void pauseMedia()
    {
        int i;
        i=0;
        int loop = arraymedia.size();
        while (i<loop)
        {
            if (arraymedia.get(i)!=null) {
                try {
                    arraymedia.get(i).onPause();
                    arraymedia.get(i).pauseTimers();
                } catch (Throwable e) {
                }
            }
            i++;
        }
    }

    /**
     * Reverses pauseMedia by calling onResume and resumeTimers on each stored WebView, skipping
     * nulls and swallowing any Throwable.
     */
    private void resumeMedia()
    {
        int i;
        i=0;
        int loop = arraymedia.size();
        while (i<loop)
        {
            if (arraymedia.get(i)!=null) {
                try {
                    arraymedia.get(i).onResume();
                    arraymedia.get(i).resumeTimers();
                } catch (Throwable e) {
                }
            }
            i++;
        }
    }

    @Override
    public void onDestroy() {
        // WebViews are destroyed before the Activity itself is torn down.
        deleteMedia();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback and WebView timers pause whenever this screen leaves the foreground.
        pauseMedia();
        super.onPause();
    }

    @Override
    public void onResume() {
        resumeMedia();
        super.onResume();
    }

    /**
     * Wires the two header buttons from the inflated layout. It must run after setContentView,
     * because findViewById needs those views.
     */
    public void addListenerOnButton() {
        imButtonBack = (Button) findViewById(R.id.buttonBack);
        imButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Media are destroyed before finishing so playback stops at once. onDestroy calls
                // deleteMedia again later.
                deleteMedia();
                finish();
            }
        });
        imButtonMenu = (Button) findViewById(R.id.buttonMenu);
        imButtonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // isShown is true only when the panel and all its ancestors are visible. Hiding
                // sets GONE and slides the panel from 0 to its own width to the right over 500 ms.
                // Showing plays the reverse slide.
                if(scrollViewx.isShown() ) {

                    scrollViewx.setVisibility(View.GONE);
                    TranslateAnimation animate = new TranslateAnimation(0,scrollViewx.getWidth(),0,0);
                    animate.setDuration(500);
                    scrollViewx.startAnimation(animate);
                }
                else {
                    // The panel opens only when error is 0. That holds after a good load, and also
                    // while loading is still under way.
                    if (error == 0) {
                        scrollViewx.setVisibility(View.VISIBLE);
                        TranslateAnimation animate = new TranslateAnimation(scrollViewx.getWidth(), 0, 0, 0);
                        animate.setDuration(500);
                        scrollViewx.startAnimation(animate);
                    }
                }
            }
        });
    }

    /**
     * Fetches a submenu entry's image on a worker thread and puts it, cropped to a circle, in the
     * button's left slot. An image that can't be read leaves the slot as it is.
     */
    class submenuImageDownload extends AsyncTask<String , Integer , Drawable> {
        /**
         * Button whose left compound drawable is replaced when the image arrives.
         */
        Button button;
        /**
         * Edge in pixels of the square bitmap before it is cropped to a circle. The caller passes
         * the icon width pd*8.
         */
        int size;

        public submenuImageDownload(Button button, int size){
            this.button = button;
            this.size = size;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            // Fetching and scaling both happen on the worker thread, so the UI thread only swaps
            // the drawable.
            Drawable d = createDrawableFromURL(params[0]);
            if (d == null) {
                return null;
            }
            // The circle's diameter equals size. Example: size 80 gives an 80 px round icon.
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), drawableToBitmap(d, size));
            roundedDrawable.setCircular(true);
            return roundedDrawable;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            if (drawable == null) {
                return;
            }
            // The top, right and bottom drawables are read back and passed again, so only the left
            // slot changes.
            Drawable[] compoundDrawables = button.getCompoundDrawables();
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        }
    }

    /**
     * Returns a size by size bitmap of the drawable. A BitmapDrawable is scaled directly. Any other
     * drawable is drawn onto a new canvas. Example: with size = 80, a 40x40 bitmap comes back as
     * 80x80.
     */
    public static Bitmap drawableToBitmap(Drawable drawable,int size) {
        // A BitmapDrawable that holds a bitmap takes the scaling path. One without a bitmap falls
        // through to drawing, like any other drawable.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(),size,size,true);
            }
        }

        Bitmap bitmap;
        // A drawable with no intrinsic size, such as a plain color, starts from a 1x1 bitmap.
        // Either way the bitmap is then scaled to size by size before drawing.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        bitmap= Bitmap.createScaledBitmap(bitmap,size,size,true);
        Canvas canvas = new Canvas(bitmap);
        // The bounds span the whole canvas, so the drawable is stretched to size by size pixels
        // when drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Opens the URL, reads its content as a stream and decodes it as a Drawable. Returns null when
     * an IOException occurs or the data cannot be decoded. The try-with-resources closes the
     * stream on both paths. submenuImageDownload calls this from its worker thread.
     */
    private Drawable createDrawableFromURL(String url) {
        Drawable d = null;

        try (InputStream is = (InputStream)new URL(url).getContent()) {

            d = Drawable.createFromStream(is, "src");

        } catch (IOException e) {
        }

        return d;

    }

    /**
     * Puts the id from getYoutubeVideoIdFromUrl into a fixed thumbnail path ending in /0.jpg.
     */
    public static String getYoutubeThumbnailUrlFromVideoUrl(String videoUrl) {

        return "http://img.youtube.com/vi/"+getYoutubeVideoIdFromUrl(videoUrl)+"/0.jpg";
    }

    /**
     * Extracts a YouTube video id. Short links take everything after the last slash, and other
     * forms go through a regular expression. Input that matches neither comes back unchanged.
     */
    public static String getYoutubeVideoIdFromUrl(String inUrl) {


        // The suffix is removed first so it does not end up in an id taken from a short link.
        inUrl = inUrl.replace("&feature=youtu.be", "");

        if (inUrl.toLowerCase().contains("youtu.be"))
        {
            // Example: a short link whose path is /abc123 gives abc123. Anything after that slash,
            // including a query string, stays in the result.
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        // The lookbehind finds the text right after watch?v=, /videos/ or embed/ and takes
        // characters up to the first #, & or ?. Example: watch?v=abc123&t=5 yields abc123.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        java.util.regex.Pattern compiledPattern = java.util.regex.Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()){
            return matcher.group();
        }
        return inUrl;
    }

    /**
     * Picks an Arial asset by style: normal, bold, extrabold, italic or italicbold, matched
     * case-insensitively. Any other type or style gives fonts/arial.ttf. Each call creates a new
     * Typeface from assets.
     */
    public Typeface typeDef(String fonttype,String fontstyle)
    {
        Typeface typefinal = Typeface.createFromAsset(getAssets(),  "fonts/arial.ttf");
        if (fonttype.equalsIgnoreCase("Arial")) {
            if (fontstyle.equalsIgnoreCase("normal")) {typefinal = Typeface.createFromAsset(getAssets(),  "fonts/arial.ttf");}else
            if (fontstyle.equalsIgnoreCase("bold")) {typefinal = Typeface.createFromAsset(getAssets(),  "fonts/arialbd.ttf");} else
            if (fontstyle.equalsIgnoreCase("extrabold")) {typefinal = Typeface.createFromAsset(getAssets(),  "fonts/arialeb.ttf");} else
            if (fontstyle.equalsIgnoreCase("italic")) {typefinal = Typeface.createFromAsset(getAssets(),  "fonts/arialn.ttf");} else
            if (fontstyle.equalsIgnoreCase("italicbold")) {typefinal = Typeface.createFromAsset(getAssets(),  "fonts/arialnb.ttf");}
        }

        return typefinal;
    }

    /**
     * Downloads an image for an image-with-text row and scales it to a square of 100
     * density-scaled units. Example: at density 2, dps = 20 gives a 200x200 px bitmap.
     */
    class imagetextDownload extends AsyncTask<String , Integer , Bitmap> {
        /**
         * The decoded and scaled result. It stays null when the status is not 200, the body is not
         * an image or an exception occurs.
         */
        Bitmap bitmap;
        Context context;
        InputStream in = null;
        ImageView imageView;
        /**
         * Holds -1 until a response status is read.
         */
        int responseCode = -1;

        public imagetextDownload(Context context, ImageView imageView){
            this.context = context;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try{
                URL url = new URL(params[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                // A plain GET with no request body.
                httpURLConnection.setDoOutput(false);
                httpURLConnection.connect();
                responseCode = httpURLConnection.getResponseCode();
                // Any other status skips decoding, so onPostExecute gives the ImageView null.
                if(responseCode == HttpURLConnection.HTTP_OK){
                    in = httpURLConnection.getInputStream();
                    float d = SubScrollActivity.this.getResources().getDisplayMetrics().density;

                    // dps is 10 dp in pixels, truncated toward zero. Example: density 1.5 gives 15.
                    int dps = (int)(10 * d);
                    bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null when the body is not an image; bitmap stays null.
                    if (bitmap != null) bitmap= Bitmap.createScaledBitmap(bitmap, dps *10,dps *10,true);
                    in.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread. A null bitmap clears the ImageView.
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Same download as imagetextDownload, but scaled to a square of 200 density-scaled units for
     * full-width image rows. Example: at density 2, dps = 20 gives 400x400 px. A failed download
     * leaves bitmap null, which clears the ImageView.
     */
    class imageDownload extends AsyncTask<String , Integer , Bitmap> {
        Bitmap bitmap;
        Context context;
        InputStream in = null;
        ImageView imageView;
        int responseCode = -1;

        public imageDownload(Context context, ImageView imageView){
            this.context = context;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try{
                URL url = new URL(params[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setDoOutput(false);
                httpURLConnection.connect();
                responseCode = httpURLConnection.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK){
                    in = httpURLConnection.getInputStream();
                    float d = SubScrollActivity.this.getResources().getDisplayMetrics().density;

                    int dps = (int)(10 * d);
                    bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream gives null for a body that is not an image, and the check then
                    // skips scaling.
                    if (bitmap != null) bitmap= Bitmap.createScaledBitmap(bitmap, dps *20,dps *20,true);
                    in.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Same download again, scaled to a square of 40 density-scaled units. Example: at density 2,
     * dps = 20 gives 80x80 px. The result is wrapped in a BitmapDrawable before it is shown.
     */
    class imageiconDownload extends AsyncTask<String , Integer , Bitmap> {
        Bitmap bitmap;
        Context context;
        InputStream in = null;
        ImageView imageView;
        int responseCode = -1;

        public imageiconDownload(Context context, ImageView imageView){
            this.context = context;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try{
                URL url = new URL(params[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setDoOutput(false);
                httpURLConnection.connect();
                responseCode = httpURLConnection.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK){
                    in = httpURLConnection.getInputStream();
                    float d = SubScrollActivity.this.getResources().getDisplayMetrics().density;

                    int dps = (int)(10 * d);
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) bitmap= Bitmap.createScaledBitmap(bitmap, dps *4,dps *4,true);
                    in.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Building the drawable with this Activity's resources ties its intrinsic size to the
            // screen density.
            BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);

            imageView.setImageDrawable(ob);
        }
    }

    /**
     * Downloads an image at full size, with no scaling, and shows it. Any exception during
     * download or decode is printed and leaves the result null.
     */
    private class DownLoadImageTask extends AsyncTask<String,Void,Bitmap> {
        ImageView imageView;

        public DownLoadImageTask(ImageView imageView){
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String...urls){
            String urlOfImage = urls[0];
            Bitmap logo = null;
            try{
                // openStream issues the request without looking at the status code, unlike the
                // tasks above.
                InputStream is = new URL(urlOfImage).openStream();
                //decode this InputStream to Bitmap
                logo = BitmapFactory.decodeStream(is);
            }catch(Exception e){ // Catch the download exception
                e.printStackTrace();
            }
            return logo;
        }

        @Override
        protected void onPostExecute(Bitmap result){
            // A null result clears the ImageView.
            imageView.setImageBitmap(result);
        }
    }

    /**
     * Reads and parses the menu file on a worker thread, filling the list fields and the error
     * flag. Then it builds the page on the UI thread. doInBackground touches no views, and
     * onPostExecute reads the lists only after it has finished.
     */
    private class GetJSON extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // The file name depends on gender. Example: gender "1" reads menu1.json under the app's
        // data directory.
        String path = "data/data/py.com.creadores.apps.libreta/menu"+gender+".json";
        try {
            // A read failure sets error and leaves jsonGlobal null, so the parse below is skipped.
            jsonGlobal = RetriveandSaveJSONdatafromfile.objectFromFile(path);
        } catch (IOException | ClassNotFoundException e) {
            error = 1;
        }

        // The else branch sets error both after a failed read and when the file yields null.
        if (jsonGlobal != null) {
            try {
                // Malformed text throws JSONException here. Every key read below with getString,
                // getJSONObject or getJSONArray is required: a missing one throws too, which sets
                // error and ends the whole load at that point.
                JSONObject jsonObj = new JSONObject(jsonGlobal);

                // Getting the "menu" node
                JSONObject d = jsonObj.getJSONObject("menu");
                String fontTypeItems = d.getString("fonttypeitems");
                String fontStyleItems = d.getString("fontstyleitems");
                String fontSizeItems = d.getString("fontsizeitems");
                String fontColorItems = d.getString("coloritems");

                JSONArray items = d.getJSONArray("items");

                // Every top-level item becomes a side panel entry. Only the one at index parametro
                // has its content parsed.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject c = items.getJSONObject(i);
                    String color = c.getString("color");
                    String text = c.getString("text");

                    // The last two arguments are empty because top-level items carry no circle
                    // color or image.
                    arraymenu.add(new MenuItems(fontTypeItems,fontStyleItems,fontSizeItems,color,text,fontColorItems,"",""));

                    // parametro is parsed on every pass and must be decimal text. Example: "2"
                    // picks the third item.
                    if (Integer.valueOf(parametro)==i) {
                        JSONArray content = c.getJSONArray("content");

                        for (int k = 0; k < content.length(); k++) {

                            JSONObject dm = content.getJSONObject(k);
                            String type = dm.getString("type");
                            // Each content type reads its own keys. Text and link rows carry text
                            // and styling. Image, video and audio rows keep only their URL, in the
                            // same constructor slot. Imagetext and textimage rows carry both.
                            // Types not listed add nothing.
                            if (type.equalsIgnoreCase("text"))
                            {
                                arraylist.add(new ScrollItems(dm.getString("type"), dm.getString("text"),
                                        dm.getString("fonttype"), dm.getString("fontstyle"), dm.getString("fontsize"),
                                        dm.getString("color"), dm.getString("align"), "",0
                                        ));
                            }
                            else if (type.equalsIgnoreCase("image"))
                            {
                                arraylist.add(new ScrollItems(dm.getString("type"), "", "", "", "",
                                        "", "", dm.getString("image"),0));
                            }
                            else if (type.equalsIgnoreCase("imagetext"))
                            {
                                arraylist.add(new ScrollItems(dm.getString("type"), dm.getString("text"),
                                        dm.getString("fonttype"), dm.getString("fontstyle"), dm.getString("fontsize"),
                                        dm.getString("color"), dm.getString("align"), dm.getString("image"),0));
                            }
                            else if (type.equalsIgnoreCase("textimage"))
                            {
                                arraylist.add(new ScrollItems(dm.getString("type"), dm.getString("text"),
                                        dm.getString("fonttype"), dm.getString("fontstyle"), dm.getString("fontsize"),
                                        dm.getString("color"), dm.getString("align"), dm.getString("image"),0));
                            }
                            else if (type.equalsIgnoreCase("video"))
                            {
                                arraylist.add(new ScrollItems(dm.getString("type"), "", "", "", "",
                                        "", "", dm.getString("video"),0));
                            }
                            else if (type.equalsIgnoreCase("audio"))
                            {
                                arraylist.add(new ScrollItems(dm.getString("type"), "", "", "", "",
                                        "", "", dm.getString("audio"),0));
                            }
                            else if (type.equalsIgnoreCase("link"))
                            {
                                arraylist.add(new ScrollItems(dm.getString("type"), dm.getString("text"),
                                        dm.getString("fonttype"), dm.getString("fontstyle"), dm.getString("fontsize"),
                                        dm.getString("color"), dm.getString("align"), "",0
                                ));
                            }
                            else if (type.equalsIgnoreCase("submenu"))
                            {
                                {
                                    // The submenu itself is recorded as an empty row. Its entries
                                    // are then parsed into arraysubmenu.
                                    arraylist.add(new ScrollItems(dm.getString("type"), "","", "", "","", "", "",0
                                    ));

                                    // Because the lists are cleared here, when the content holds
                                    // several submenu elements only the last one's entries and
                                    // rows are kept.
                                    arraysubmenu.clear();
                                    arraysublist.clear();
                                    String fontTypeItemsx = dm.getString("fonttypeitems");
                                    String fontStyleItemsx = dm.getString("fontstyleitems");
                                    String fontSizeItemsx = dm.getString("fontsizeitems");
                                    String fontColorItemsx = dm.getString("coloritems");

                                    JSONArray itemsx = dm.getJSONArray("items");
                                    for (int ix = 0; ix < itemsx.length(); ix++) {
                                        JSONObject cx = itemsx.getJSONObject(ix);
                                        String colorx = cx.getString("color");
                                        String textx = cx.getString("text");

                                        // circlecolor and image are required keys. A JSON null
                                        // comes back from getString as the text "null", which
                                        // onPostExecute checks for.
                                        arraysubmenu.add(new MenuItems(fontTypeItemsx,fontStyleItemsx,fontSizeItemsx,colorx,textx,fontColorItemsx,cx.getString("circlecolor"),cx.getString("image")));
                                        // Only the entry at index item has its content parsed. The
                                        // other entries supply only their button data.
                                        if (ix==item)
                                        {
                                            JSONArray contentx = cx.getJSONArray("content");
                                            for (int j = 0; j < contentx.length(); j++) {
                                                JSONObject dmx = contentx.getJSONObject(j);
                                                String typex = "default";
                                                // isNull is true for a missing key and for JSON
                                                // null. Such rows get type "default", match no
                                                // branch and are skipped without throwing.
                                                if (!dmx.isNull("type")) {
                                                    typex = dmx.getString("type");
                                                }

                                                if (typex.equalsIgnoreCase("text")) {
                                                    // Rows are built as in the top-level branch, but the
                                                    // last argument is ix, which equals item at this
                                                    // point.
                                                    arraysublist.add(new ScrollItems(dmx.getString("type"), dmx.getString("text"),
                                                            dmx.getString("fonttype"), dmx.getString("fontstyle"), dmx.getString("fontsize"),
                                                            dmx.getString("color"), dmx.getString("align"), "",ix
                                                    ));
                                                } else if (typex.equalsIgnoreCase("image")) {
                                                    arraysublist.add(new ScrollItems(dmx.getString("type"), "", "", "", "",
                                                            "", "", dmx.getString("image"),ix));
                                                } else if (typex.equalsIgnoreCase("imagetext")) {
                                                    arraysublist.add(new ScrollItems(dmx.getString("type"), dmx.getString("text"),
                                                            dmx.getString("fonttype"), dmx.getString("fontstyle"), dmx.getString("fontsize"),
                                                            dmx.getString("color"), dmx.getString("align"), dmx.getString("image"),ix));
                                                } else if (typex.equalsIgnoreCase("textimage")) {
                                                    arraysublist.add(new ScrollItems(dmx.getString("type"), dmx.getString("text"),
                                                            dmx.getString("fonttype"), dmx.getString("fontstyle"), dmx.getString("fontsize"),
                                                            dmx.getString("color"), dmx.getString("align"), dmx.getString("image"),ix));
                                                } else if (typex.equalsIgnoreCase("video")) {
                                                    arraysublist.add(new ScrollItems(dmx.getString("type"), "", "", "", "",
                                                            "", "", dmx.getString("video"),ix));
                                                } else if (typex.equalsIgnoreCase("audio")) {
                                                    arraysublist.add(new ScrollItems(dmx.getString("type"), "", "", "", "",
                                                            "", "", dmx.getString("audio"),ix));
                                                } else if (typex.equalsIgnoreCase("link")) {
                                                    arraysublist.add(new ScrollItems(dmx.getString("type"), dmx.getString("text"),
                                                            dmx.getString("fonttype"), dmx.getString("fontstyle"), dmx.getString("fontsize"),
                                                            dmx.getString("color"), dmx.getString("align"), "",ix
                                                    ));
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (final JSONException e) {
                // Any parse failure discards the page: onPostExecute returns before building
                // views, even though the lists may already hold partial data.
                error = 1;
            }
        } else {
            error = 1;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Nothing is built on error. The content area stays empty and the panel cannot be opened.
        if (error == 1)
        {
            return;
        }
        // Clearing first keeps total and the list in step, with total as the index of the next
        // WebView.
        arraymedia.clear();
        total = 0;
        float d = SubScrollActivity.this.getResources().getDisplayMetrics().density;
        // dps is 10 dp in whole pixels. Example: density 2 gives 20, used for margins such as dps*2 =
        // 40.
        int dps = (int) (10 * d);

        // pd is 5 dp rounded to the nearest pixel. Example: density 1.5 gives (int)(7.5 + 0.5) =
        // 8, while dps at that density is 15.
        final int pd = (int) (5 * SubScrollActivity.this.getResources().getDisplayMetrics().density + 0.5f);
        // Rows are appended to scrolllayout2 in arraysublist order, after the subtitle.
        ViewGroup layout = (ViewGroup) findViewById(R.id.scrolllayout2);

        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The first row's params copy the container's width and height and add a top margin of 2dps.
        // The same params object is shared by the subtitle and every text, link and image row.
        LinearLayout.LayoutParams my_param = new LinearLayout.LayoutParams(params.width, params.height);
        my_param.setMargins(0, dps*2, 0, 0);
        TextView textviewSubTitle = new TextView(SubScrollActivity.this);

        // The subtitle is the text of the shown submenu entry, drawn at 18sp in dark gray bold
        // Arial.
        textviewSubTitle.setText(arraysubmenu.get(item).getText());
        textviewSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textviewSubTitle.setTextColor(Color.DKGRAY);
        textviewSubTitle.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/arialbd.ttf"));
        textviewSubTitle.setGravity(Gravity.LEFT);
        textviewSubTitle.setPadding(pd, pd, pd, pd);
        textviewSubTitle.setLayoutParams(my_param);
        layout.addView(textviewSubTitle);

        for (int i=0;i<arraysublist.size();i++) {
            if (arraysublist.get(i).getType().equalsIgnoreCase("text")) {
                TextView textviewContent = new TextView(SubScrollActivity.this);
                textviewContent.setText(arraysublist.get(i).getText());
                // A plain integer is used as a size in sp. Anything else, such as "14.5" or "",
                // falls back to 14sp. Example: "16" gives 16sp.
                try {
                    textviewContent.setTextSize(Integer.parseInt(arraysublist.get(i).getFontsize()));
                } catch (NumberFormatException e) {
                    textviewContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                // Row colors must be strings Color.parseColor accepts, such as #RRGGBB or
                // #AARRGGBB. Any other string makes it throw.
                textviewContent.setTextColor(Color.parseColor(arraysublist.get(i).getColor()));
                textviewContent.setTypeface(typeDef(arraysublist.get(i).getFonttype(),arraysublist.get(i).getFontstyle()));
                textviewContent.setGravity(Gravity.LEFT);
                // Alignment is chosen by the align value read from JSON.
                if (arraysublist.get(i).getAlign().equalsIgnoreCase("center")) {
                    textviewContent.setGravity(Gravity.CENTER);
                }
                if (arraysublist.get(i).getAlign().equalsIgnoreCase("right")) {
                    textviewContent.setGravity(Gravity.RIGHT);
                }
                textviewContent.setPadding(pd, pd, pd, pd);
                textviewContent.setLayoutParams(my_param);
                layout.addView(textviewContent);
            }
            if (arraysublist.get(i).getType().equalsIgnoreCase("link")) {
                TextView textviewContent = new TextView(SubScrollActivity.this);
                textviewContent.setText(arraysublist.get(i).getText());
                try {
                    textviewContent.setTextSize(Integer.parseInt(arraysublist.get(i).getFontsize()));
                } catch (NumberFormatException e) {
                    textviewContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                textviewContent.setTextColor(Color.parseColor(arraysublist.get(i).getColor()));
                textviewContent.setTypeface(typeDef(arraysublist.get(i).getFonttype(),arraysublist.get(i).getFontstyle()));
                textviewContent.setGravity(Gravity.LEFT);
                if (arraysublist.get(i).getAlign().equalsIgnoreCase("center")) {
                    textviewContent.setGravity(Gravity.CENTER);
                }
                if (arraysublist.get(i).getAlign().equalsIgnoreCase("right")) {
                    textviewContent.setGravity(Gravity.RIGHT);
                }
                // The mask only acts on text set later, so addLinks is also called to turn web
                // addresses in the text already set into links.
                textviewContent.setAutoLinkMask(Linkify.WEB_URLS);

                Linkify.addLinks(textviewContent, Linkify.WEB_URLS);
                textviewContent.setLinksClickable(true);
                textviewContent.setPadding(pd, pd, pd, pd);
                textviewContent.setLayoutParams(my_param);
                layout.addView(textviewContent);
            }
            // Image rows are wrapped in a horizontally centered container. The download fills the
            // ImageView later.
            if (arraysublist.get(i).getType().equalsIgnoreCase("image")) {
                ImageView imageViewMedia = new ImageView(SubScrollActivity.this);
                // The task starts before the view is attached. It touches the ImageView only in
                // onPostExecute, on the UI thread.
                new imageDownload(SubScrollActivity.this, imageViewMedia).execute(arraysublist.get(i).getMedia());
                LinearLayout llayoutMedia = new LinearLayout(SubScrollActivity.this);
                llayoutMedia.setGravity(Gravity.CENTER_HORIZONTAL);
                imageViewMedia.setPadding(pd, pd, pd, pd);
                imageViewMedia.setLayoutParams(my_param);
                llayoutMedia.addView(imageViewMedia);
                layout.addView(llayoutMedia);
            }
            // Image and text share one params object with MATCH_PARENT and weight 1, so each takes
            // half of the row's width, image first.
            if  (arraysublist.get(i).getType().equalsIgnoreCase("imagetext")) {
                LinearLayout llayoutMedia = new LinearLayout(SubScrollActivity.this);
                llayoutMedia.setOrientation(LinearLayout.HORIZONTAL);
                // layoutParamsImageb sizes the row itself, and layoutParamsImage is shared by both
                // children.
                LayoutParams layoutParamsImageb = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f);
                LayoutParams layoutParamsImage = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f);
                llayoutMedia.setLayoutParams(layoutParamsImageb);
                ImageView imageViewMedia = new ImageView(SubScrollActivity.this);
                new imagetextDownload(SubScrollActivity.this, imageViewMedia).execute(arraysublist.get(i).getMedia());
                imageViewMedia.setPadding(pd, pd, pd, pd);
                imageViewMedia.setLayoutParams(layoutParamsImage);

                TextView textviewContent = new TextView(SubScrollActivity.this);
                textviewContent.setText(arraysublist.get(i).getText());
                try {
                    textviewContent.setTextSize(Integer.parseInt(arraysublist.get(i).getFontsize()));
                } catch (NumberFormatException e) {
                    textviewContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                textviewContent.setTextColor(Color.parseColor(arraysublist.get(i).getColor()));
                textviewContent.setTypeface(typeDef(arraysublist.get(i).getFonttype(),arraysublist.get(i).getFontstyle()));
                // Text is centered vertically beside the image. "center" centers it both ways, and
                // "right" keeps the vertical centering.
                textviewContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                if (arraysublist.get(i).getAlign().equalsIgnoreCase("center")) {
                    textviewContent.setGravity(Gravity.CENTER);
                }
                if (arraysublist.get(i).getAlign().equalsIgnoreCase("right")) {
                    textviewContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                textviewContent.setPadding(pd, pd, pd, pd);
                textviewContent.setLayoutParams(layoutParamsImage);
                llayoutMedia.addView(imageViewMedia);
                llayoutMedia.addView(textviewContent);


                layout.addView(llayoutMedia);
            }
            // Same layout as imagetext with the order swapped: text on the left, image on the
            // right.
            if  (arraysublist.get(i).getType().equalsIgnoreCase("textimage")) {
                LinearLayout llayoutMedia = new LinearLayout(SubScrollActivity.this);
                llayoutMedia.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams layoutParamsImageb = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f);
                LayoutParams layoutParamsImage = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f);
                llayoutMedia.setLayoutParams(layoutParamsImageb);
                ImageView imageViewMedia = new ImageView(SubScrollActivity.this);
                new imagetextDownload(SubScrollActivity.this, imageViewMedia).execute(arraysublist.get(i).getMedia());
                imageViewMedia.setPadding(pd, pd, pd, pd);
                imageViewMedia.setLayoutParams(layoutParamsImage);

                TextView textviewContent = new TextView(SubScrollActivity.this);
                textviewContent.setText(arraysublist.get(i).getText());
                try {
                    textviewContent.setTextSize(Integer.parseInt(arraysublist.get(i).getFontsize()));
                } catch (NumberFormatException e) {
                    textviewContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                textviewContent.setTextColor(Color.parseColor(arraysublist.get(i).getColor()));
                textviewContent.setTypeface(typeDef(arraysublist.get(i).getFonttype(),arraysublist.get(i).getFontstyle()));
                textviewContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                if (arraysublist.get(i).getAlign().equalsIgnoreCase("center")) {
                    textviewContent.setGravity(Gravity.CENTER);
                }
                if (arraysublist.get(i).getAlign().equalsIgnoreCase("right")) {
                    textviewContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                textviewContent.setPadding(pd, pd, pd, pd);
                textviewContent.setLayoutParams(layoutParamsImage);
                llayoutMedia.addView(textviewContent);
                llayoutMedia.addView(imageViewMedia);


                layout.addView(llayoutMedia);
            }
            if (arraysublist.get(i).getType().equalsIgnoreCase("video")) {
                // Each media row gets fresh params, so the shared row params are left unchanged.
                ViewGroup.LayoutParams paramsMedia = layout.getLayoutParams();
                LinearLayout.LayoutParams my_param_media = new LinearLayout.LayoutParams(paramsMedia.width, paramsMedia.height);
                // The player is 60pd by 40pd and centered. Example: with pd = 10, that is 600x400 px
                // with 40 px below it.
                my_param_media.setMargins(0, 0, 0, pd*4);
                my_param_media.width=pd*60;
                my_param_media.height=pd*40;
                my_param_media. gravity=Gravity.CENTER_HORIZONTAL;
                // The embed URL is built from the HTML-encoded video id computed here.
                String vid = getYoutubeVideoIdFromUrl(arraysublist.get(i).getMedia());

                // The page embeds the video in an iframe with the JavaScript player API enabled.
                // Its script marks the wrapper as ended or paused from player state changes, which
                // shows an overlay. A click on the wrapper restarts an ended video or resumes a
                // paused one. window.hideYTActivated keeps the script from setting up twice.
                String frameVideo="<style>.hytPlayerWrap{display: inline-block; position: relative;}.hytPlayerWrap.ended::after{content:\"\"; position: absolute; top: 0; left: 0; bottom: 0; right: 0; cursor: pointer; background-color: black; background-repeat: no-repeat; background-position: center; background-size: 64px 64px; background-image: url(data:image/svg+xml;utf8;base64,PHN2ZyB4bWxucz0iaHR0cDovL3d3dy53My5vcmcvMjAwMC9zdmciIHdpZHRoPSIxMjgiIGhlaWdodD0iMTI4IiB2aWV3Qm94PSIwIDAgNTEwIDUxMCI+PHBhdGggZD0iTTI1NSAxMDJWMEwxMjcuNSAxMjcuNSAyNTUgMjU1VjE1M2M4NC4xNSAwIDE1MyA2OC44NSAxNTMgMTUzcy02OC44NSAxNTMtMTUzIDE1My0xNTMtNjguODUtMTUzLTE1M0g1MWMwIDExMi4yIDkxLjggMjA0IDIwNCAyMDRzMjA0LTkxLjggMjA0LTIwNC05MS44LTIwNC0yMDQtMjA0eiIgZmlsbD0iI0ZGRiIvPjwvc3ZnPg==);}.hytPlayerWrap.paused::after{content:\"\"; position: absolute; top: 70px; left: 0; bottom: 50px; right: 0; cursor: pointer; background-color: black; background-repeat: no-repeat; background-position: center; background-size: 40px 40px; background-image: url(data:image/svg+xml;utf8;base64,PHN2ZyB4bWxucz0iaHR0cDovL3d3dy53My5vcmcvMjAwMC9zdmciIHZlcnNpb249IjEiIHdpZHRoPSIxNzA2LjY2NyIgaGVpZ2h0PSIxNzA2LjY2NyIgdmlld0JveD0iMCAwIDEyODAgMTI4MCI+PHBhdGggZD0iTTE1Ny42MzUgMi45ODRMMTI2MC45NzkgNjQwIDE1Ny42MzUgMTI3Ny4wMTZ6IiBmaWxsPSIjZmZmIi8+PC9zdmc+);}</style><div class=\"hytPlayerWrapOuter\"> <div class=\"hytPlayerWrap\"> <iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/"
                        + TextUtils.htmlEncode(vid) + "?rel=0&amp;enablejsapi=1&autoplay=0\" frameborder=\"0\"></iframe> </div></div><script>\"use strict\"; document.addEventListener('DOMContentLoaded', function(){if (window.hideYTActivated) return; let onYouTubeIframeAPIReadyCallbacks=[]; for (let playerWrap of document.querySelectorAll(\".hytPlayerWrap\")){let playerFrame=playerWrap.querySelector(\"iframe\"); let tag=document.createElement('script'); tag.src=\"https://www.youtube.com/iframe_api\"; let firstScriptTag=document.getElementsByTagName('script')[0]; firstScriptTag.parentNode.insertBefore(tag, firstScriptTag); let onPlayerStateChange=function(event){if (event.data==YT.PlayerState.ENDED){playerWrap.classList.add(\"ended\");}else if (event.data==YT.PlayerState.PAUSED){playerWrap.classList.add(\"paused\");}else if (event.data==YT.PlayerState.PLAYING){playerWrap.classList.remove(\"ended\"); playerWrap.classList.remove(\"paused\");}}; let player; onYouTubeIframeAPIReadyCallbacks.push(function(){player=new YT.Player(playerFrame,{events:{'onStateChange': onPlayerStateChange}});}); playerWrap.addEventListener(\"click\", function(){let playerState=player.getPlayerState(); if (playerState==YT.PlayerState.ENDED){player.seekTo(0);}else if (playerState==YT.PlayerState.PAUSED){player.playVideo();}});}window.onYouTubeIframeAPIReady=function(){for (let callback of onYouTubeIframeAPIReadyCallbacks){callback();}}; window.hideYTActivated=true;});</script>";

                // The WebView goes into arraymedia before it is configured, so the lifecycle
                // helpers always reach it.
                arraymedia.add(new WebView(SubScrollActivity.this));
                arraymedia.get(total).setWebChromeClient(new WebChromeClient());
                // JavaScript is needed for the embedded script and the player API.
                arraymedia.get(total).getSettings().setJavaScriptEnabled(true);

                arraymedia.get(total).setVerticalScrollBarEnabled(false);
                arraymedia.get(total).setHorizontalScrollBarEnabled(false);
                arraymedia.get(total).getSettings().setLoadWithOverviewMode(true);


                // loadData takes the markup itself rather than an address.
                arraymedia.get(total).loadData(frameVideo, "text/html", "utf-8");
                arraymedia.get(total).setLayoutParams(my_param_media);
                layout.addView(arraymedia.get(total));
                // Returning true stops the WebView from loading a requested address on its own.
                // frameVideo can be used inside this inner class only because it is never
                // reassigned, as Java requires for captured locals.
                arraymedia.get(total).setWebViewClient(new WebViewClient() {// block navigation away from the loaded page
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.equals(frameVideo)) {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                });
                // Returning true for ACTION_MOVE keeps move events from the WebView's own touch
                // handling. Down, up and other events still reach it.
                arraymedia.get(total).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return (arg1.getAction() == MotionEvent.ACTION_MOVE);
                    }
                });
                // Keeps total equal to the WebView count, so the next get(total) is the new
                // WebView.
                total++;
            }

            // Audio rows use the same WebView setup as video, with a shorter box and plain HTML.
            if (arraysublist.get(i).getType().equalsIgnoreCase("audio")) {
                ViewGroup.LayoutParams paramsMedia = layout.getLayoutParams();
                LinearLayout.LayoutParams my_param_media = new LinearLayout.LayoutParams(paramsMedia.width, paramsMedia.height);
                // The audio player is 60pd by 20pd. Example: with pd = 10, that is 600x200 px, with dps
                // above it and 2pd below it.
                my_param_media.setMargins(0, dps, 0, pd*2);
                my_param_media.width=pd*60;
                my_param_media.height=pd*20;
                my_param_media. gravity=Gravity.CENTER_HORIZONTAL;

                // The media URL is HTML-encoded before it goes into the src attribute, with ?rel=0
                // appended. The page's audio element plays it as audio/mpeg.
                String frameAudio = "<html><head><meta name=\"viewport\" content=\"width=200px\"></head><body>"
                        + "<audio controls=\"controlsList=\"nodownload\"\" autoplay=\u201cfalse\u201d name=\"media\"><source "
                        + "src=\"" + TextUtils.htmlEncode(arraysublist.get(i).getMedia()) + "?rel=0\" type=\"audio/mpeg\">"
                        + "</audio>" +
                        "</body></html>";
                arraymedia.add(new WebView(SubScrollActivity.this));
                arraymedia.get(total).setWebChromeClient(new WebChromeClient());
                arraymedia.get(total).getSettings().setJavaScriptEnabled(true);

                arraymedia.get(total).setVerticalScrollBarEnabled(false);
                arraymedia.get(total).setHorizontalScrollBarEnabled(false);
                arraymedia.get(total).getSettings().setLoadWithOverviewMode(true);

                arraymedia.get(total).loadData(frameAudio, "text/html", "utf-8");
                arraymedia.get(total).setLayoutParams(my_param_media);
                layout.addView(arraymedia.get(total));
                // Same handling as the video row: the WebView never loads a requested address by
                // itself.
                arraymedia.get(total).setWebViewClient(new WebViewClient() {// block navigation away from the loaded page
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.equals(frameAudio)) {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                });
                arraymedia.get(total).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return (arg1.getAction() == MotionEvent.ACTION_MOVE);
                    }
                });
                total++;
            }
        }

        // Buttons for the other submenu entries go in this container, which is placed below the
        // rows.
        LinearLayout llayout = new LinearLayout(SubScrollActivity.this);
        llayout.setGravity(Gravity.LEFT);

        params = layout.getLayoutParams();
        // Fresh params, so the shared row params above are not changed. Button height is 18pd.
        // Example: with pd = 10, that is 180 px.
        my_param = new LinearLayout.LayoutParams(params.width, params.height);
        my_param.setMargins(pd,dps,pd,dps);
        // Weight is pd*32, with margins of pd at the sides and dps above and below. Example: pd =
        // 10 and dps = 20 give weight 320 and 20 px vertical margins.
        my_param.weight=pd*16*2;
        my_param.height=pd*9*2;

        for (int j = 0; j < arraysubmenu.size(); j++) {
            // The entry being shown gets no button.
            if (j!=item) {
                Button buttonItem = new Button(SubScrollActivity.this);
                // rounded_half_button must be a GradientDrawable, because its fill is changed
                // below.
                buttonItem.setBackgroundResource(R.drawable.rounded_half_button);
                buttonItem.setText(arraysubmenu.get(j).getText());
                buttonItem.setTextColor(Color.WHITE);
                buttonItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                buttonItem.setTypeface(Typeface.DEFAULT_BOLD);
                buttonItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                // Square of 8pd for the bullet and arrow images. Its width is also the pixel size
                // passed for a downloaded submenu image. Example: pd = 10 gives 80 px.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(pd * 8, pd * 8);
                ImageView imageViewBullet = new ImageView(SubScrollActivity.this);
                imageViewBullet.setImageResource(R.drawable.imcircle);
                // A circle color that is missing, empty or the text "null" leaves the circle
                // untinted. "null" is what a JSON null turns into.
                if (arraysubmenu.get(j).circle != null && !arraysubmenu.get(j).circle.equalsIgnoreCase("null") && arraysubmenu.get(j).circle.length() > 0) {
                    ImageViewCompat.setImageTintMode(imageViewBullet, PorterDuff.Mode.SRC_ATOP);
                    ImageViewCompat.setImageTintList(imageViewBullet, ColorStateList.valueOf(Color.parseColor(arraysubmenu.get(j).circle)));
                }
                // A set image is fetched on a worker thread and then replaces the circle.
                if (arraysubmenu.get(j).getImage() != null && !arraysubmenu.get(j).getImage().equalsIgnoreCase("null") && arraysubmenu.get(j).getImage().length() > 0) {
                    new submenuImageDownload(buttonItem, iconParams.width).execute(arraysubmenu.get(j).getImage());
                }

                imageViewBullet.setLayoutParams(iconParams);
                ImageView imageViewArrow = new ImageView(SubScrollActivity.this);
                imageViewArrow.setImageResource(R.drawable.siguinte);
                imageViewArrow.setLayoutParams(iconParams);
                // The existing top and bottom drawables are kept. The bullet goes left and the
                // arrow right, at their intrinsic sizes.
                Drawable[] compoundDrawables = buttonItem.getCompoundDrawables();


                buttonItem.setCompoundDrawablesWithIntrinsicBounds(imageViewBullet.getDrawable()
                        ,compoundDrawables[1]
                        ,imageViewArrow.getDrawable()
                        ,compoundDrawables[3]);
                buttonItem.setCompoundDrawablePadding(pd * 2);
                // Replaces the 18sp set above when fontsize is a plain integer.
                try {
                    buttonItem.setTextSize(Integer.parseInt(arraysubmenu.get(j).getFontsize()));
                } catch (NumberFormatException e) {
                    buttonItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                // Replaces the white set above. This color and the background color below must
                // both be parseable.
                buttonItem.setTextColor(Color.parseColor(arraysubmenu.get(j).getColor()));
                buttonItem.setAllCaps(false);
                buttonItem.setTypeface(typeDef(arraysubmenu.get(j).getFonttype(),arraysubmenu.get(j).getFontstyle()));

                buttonItem.setPadding(pd,pd,pd,pd);
                buttonItem.setLayoutParams(my_param);

                // mutate gives this button its own drawable state, so recoloring it does not
                // change other views that use the same resource.
                GradientDrawable drawable = (GradientDrawable) buttonItem.getBackground().mutate();
                drawable.setColor(Color.parseColor(arraysubmenu.get(j).getBackcolor()));
                buttonItem.setBackground(drawable);

                // A final copy of j is captured, because the listener needs the index after the
                // loop moves on.
                final int sindex = j;
                buttonItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens this same screen for sibling entry sindex, keeping the current
                        // top-level item, gender, header color and title.
                        intent = new Intent(SubScrollActivity.this,
                                SubScrollActivity.class);
                        intent.putExtra("parametro", parametro);
                        intent.putExtra("gender", gender);
                        intent.putExtra("color", color);
                        intent.putExtra("title", title);
                        intent.putExtra("titlecolor", titlecolor);
                        intent.putExtra("item", sindex);

                        startActivity(intent);
                        // Media pause at once. finish then leads to onDestroy, which destroys
                        // them.
                        pauseMedia();
                        finish();
                    }
                });

                llayout.addView(buttonItem);
            }
        }
        llayout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0,0,0,0);
        layout.addView(llayout);

        // Final padding of the content area: pd*4 at the sides and pd at top and bottom. Example:
        // pd = 10 gives 40 px and 10 px.
        layout.setPadding(pd * 4, pd, pd * 4, pd);
        // The popup title is drawn at 30sp in centered dark gray bold Arial.
        TextView textviewPopup = (TextView) findViewById(R.id.textViewPopup);
        textviewPopup.setTextColor(Color.DKGRAY);
        textviewPopup.setGravity(Gravity.CENTER);
        textviewPopup.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/arialbd.ttf"));
        textviewPopup.setTextSize(30);

        Button buttonPopup = (Button) findViewById(R.id.buttonPopup);
        // Same toggle as the header menu button. It hides the panel with a slide to the right, or
        // slides it in only when loading had no error.
        buttonPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(scrollViewx.isShown())
                {
                    scrollViewx.setVisibility(View.GONE);
                    TranslateAnimation animate = new TranslateAnimation(0,scrollViewx.getWidth(),0,0);
                    animate.setDuration(500);
                    scrollViewx.startAnimation(animate);
                }
                else  {
                    if (error==0) {
                        scrollViewx.setVisibility(View.VISIBLE);
                        TranslateAnimation animate = new TranslateAnimation(scrollViewx.getWidth(), 0, 0, 0);
                        animate.setDuration(500);
                        scrollViewx.startAnimation(animate);
                    }
                }
            }
        });

        // Side panel buttons, one for every top-level menu item, all sharing my_param2.
        ViewGroup layout2 = (ViewGroup) findViewById(R.id.scrollLayout);
        ViewGroup.LayoutParams params2 = layout2.getLayoutParams();
        LinearLayout.LayoutParams my_param2 = new LinearLayout.LayoutParams(params2.width, params2.height);
        my_param2.setMargins(0, dps*2, 0, 0);

        // Side panel buttons are 60pd by 18pd and centered. Example: with pd = 10, that is 600x180 px
        // with 40 px above each.
        my_param2.width=pd*60;
        my_param2.height=pd*18;
        my_param2. gravity=Gravity.CENTER_HORIZONTAL;
        // Styling follows the sibling buttons, but with rounded_button as the background.
        for (int i = 0; i < arraymenu.size(); i++) {
            Button buttonItem = new Button(SubScrollActivity.this);
            buttonItem.setBackgroundResource(R.drawable.rounded_button);
            buttonItem.setText(arraymenu.get(i).getText());
            buttonItem.setTextColor(Color.WHITE);
            buttonItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            buttonItem.setTypeface(Typeface.DEFAULT_BOLD);
            buttonItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            try {
                buttonItem.setTextSize(Integer.parseInt(arraymenu.get(i).getFontsize()));
            } catch (NumberFormatException e) {
                buttonItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            buttonItem.setTextColor(Color.parseColor(arraymenu.get(i).getColor()));
            buttonItem.setAllCaps(false);

            // Unlike typeDef, a type other than Arial or a style matching none of the five names
            // leaves the DEFAULT_BOLD set above.
            if (arraymenu.get(i).getFonttype().equalsIgnoreCase("Arial")) {
                if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("normal")) {buttonItem.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));}
                if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("bold")) {buttonItem.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));}
                if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("extrabold")) {buttonItem.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialeb.ttf"));}
                if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("italic")) {buttonItem.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialn.ttf"));}
                if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("italicbold")) {buttonItem.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialnb.ttf"));}
            }

            // Example: pd = 10 gives 40 px of padding on the left and 20 px on the other sides.
            buttonItem.setPadding(pd * 4, pd * 2, pd * 2, pd * 2);
            buttonItem.setLayoutParams(my_param2);
            // mutate keeps each button's color change to that button alone.
            GradientDrawable drawable = (GradientDrawable) buttonItem.getBackground().mutate();
            drawable.setColor(Color.parseColor(arraymenu.get(i).getBackcolor()));

            buttonItem.setBackground(drawable);
            final int index = i;
            buttonItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends an Intent with action "mensaje" to any registered receivers before
                    // leaving.
                    sendBroadcast(new Intent("mensaje"));

                    finish();
                    // Opens ScrollActivity for the chosen top-level item. It passes the index as
                    // text and that item's colors and title for the header there.
                    intent = new Intent(SubScrollActivity.this, ScrollActivity.class);
                    intent.putExtra("parametro",String.valueOf(index));
                    intent.putExtra("gender",gender);
                    intent.putExtra("color", arraymenu.get(index).getBackcolor());
                    intent.putExtra("title", arraymenu.get(index).getText());
                    intent.putExtra("titlecolor", arraymenu.get(index).getColor());

                    startActivity(intent);
                    // Media are destroyed after the new screen is requested. onDestroy runs
                    // deleteMedia again later.
                    deleteMedia();
                }
            });
            layout2.addView(buttonItem);
        }
    }
    }
}
