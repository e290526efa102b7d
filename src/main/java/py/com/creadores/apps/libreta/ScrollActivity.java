/*
 * Shows the content of one top-level menu entry as a vertical list of views built at runtime, next
 * to a sliding side menu that lists every entry. onCreate reads the entry index, gender, header
 * color, title and title color from the intent extras, colors the header and starts GetJSON.
 * GetJSON reads a cached JSON menu file off the UI thread and fills arraymenu with all top-level
 * items, arraylist with the chosen entry's content and arraysubmenu with that content's submenu
 * items; its onPostExecute then turns those lists into text, link, image, video, audio and submenu
 * views and builds the side menu. Video and audio WebViews are kept in arraymedia so the lifecycle
 * methods and the navigation buttons can pause, resume or destroy them. Any read or parse failure
 * sets error to 1, which skips all rendering and keeps the side menu from opening.
 */
package py.com.creadores.apps.libreta;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollActivity extends Activity {
    Button imButtonBack;
    Button imButtonMenu;
    /**
     * Shared by the submenu and side-menu click listeners, each of which builds a fresh Intent
     * here just before starting the next activity.
     */
    Intent intent;
    /**
     * Raw JSON text read in GetJSON's background step; it stays null when the file read throws,
     * and that null then sets error.
     */
    String jsonGlobal;
    /**
     * Values from the intent extras, passed on unchanged to the activities this one starts.
     * parametro must be a decimal integer string: GetJSON compares it with each top-level item's
     * position, so "2" picks the third item.
     */
    String color,parametro,title,titlecolor,gender;
    /**
     * Count of WebViews added during the current build. It is reset with arraymedia.clear(), so it
     * always equals arraymedia.size() before each add and arraymedia.get(total) addresses the view
     * just added.
     */
    int total;
    /**
     * The side-menu container that both the menu button and the popup button slide in and out.
     */
    ScrollView scrollViewx;
    private static final String LOG = HttpHandler.class.getSimpleName();
    /**
     * 0 until the file read or the JSON parse fails, then 1. It is written on the background
     * thread and read on the UI thread by onPostExecute and by the menu toggles, which only open
     * the menu while it is 0.
     */
    int error = 0;
    /**
     * One entry per top-level item in file order, so an item's position here is the index sent as
     * parametro when its side-menu button is pressed.
     */
    ArrayList<MenuItems> arraymenu = new ArrayList<MenuItems>();
    /**
     * Each submenu content entry clears this list before filling it, so after parsing it holds the
     * items of the last submenu entry in the chosen content.
     */
    ArrayList<MenuItems> arraysubmenu = new ArrayList<MenuItems>();
    /**
     * Content entries of the chosen item in file order; onPostExecute turns each entry into views
     * in that same order.
     */
    ArrayList<ScrollItems> arraylist = new ArrayList<ScrollItems>();
    ArrayList<ScrollItems> arraysublist = new ArrayList<ScrollItems>();
    /**
     * Every video and audio WebView built for the page, walked by pauseMedia, resumeMedia and
     * deleteMedia.
     */
    ArrayList<WebView> arraymedia = new ArrayList<WebView>();
    private String TAG = ScrollActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout is
        // styled with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; the content and menu containers are
        // filled later by GetJSON.onPostExecute.
        setContentView(R.layout.scroll);
        // recibe del activity anterior
       parametro = getIntent().getExtras().getString("parametro");
       gender = getIntent().getExtras().getString("gender");
       // color and titlecolor go straight to Color.parseColor, which accepts forms such as #RRGGBB
       // or #AARRGGBB and throws IllegalArgumentException on anything else, so both extras must
       // hold such a value.
       color = getIntent().getExtras().getString("color");
       title = getIntent().getExtras().getString("title");
       titlecolor = getIntent().getExtras().getString("titlecolor");
       LinearLayout linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
       // The cast requires the header's background to be a GradientDrawable shape; only its fill
       // color is replaced, and the shape itself is kept.
       GradientDrawable shape1 = (GradientDrawable) linearlayout1.getBackground();
       shape1.setColor(Color.parseColor(color));
       linearlayout1.setBackground(shape1);
       TextView scrolltitle = (TextView) findViewById(R.id.scrollTitle);
       scrolltitle.setText(title);
       scrolltitle.setTextColor(Color.parseColor(titlecolor));
       // Looked up once here so that the menu button listener and the popup listener built later
       // both toggle this same view.
       scrollViewx  = (ScrollView) findViewById(R.id.scrollMenu);

       // Wires the back and menu buttons before any data is loaded, so both work even if GetJSON
       // fails.
       addListenerOnButton();
       // registra el receiver que rebice mensajes
      registerReceiver(mMessageReceiver, new IntentFilter("mensaje"));
      // Runs the file read and parse on a worker thread; the views are built afterwards on the UI
      // thread in onPostExecute.
      new GetJSON().execute();
    }
    /**
     * Ignores the received intent's contents and only finishes the activity, so the broadcast
     * works as a plain close signal.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // finaliza el activity si recibe el mansaje
            finish();
        }
    };

    /**
     * Destroys every stored WebView so its page and any media it plays stop for good. A Throwable
     * from one view is swallowed so the rest are still handled. The list is not cleared, and this
     * runs from the back button, the side-menu buttons and onDestroy, so the same views can be
     * walked more than once.
     */
    private void deleteMedia() {
        int i,tam;
        tam = arraymedia.size();
        for(i=0;i<tam;i++) {
            if(arraymedia.get(i) != null) {
                try {
                    // Child views are removed before destroy() is called on the WebView.
                    arraymedia.get(i).removeAllViews();
                    arraymedia.get(i).destroy();
                } catch (Throwable t) {}
            }
        }
    }

    /**
     * Pauses each stored WebView. WebView.onPause stops that page's activity, and pauseTimers
     * pauses layout, parsing and JavaScript timers for all WebViews in the process, not only this
     * one. It runs from onPause and again when a submenu button opens the next screen.
     */
    private void pauseMedia() {
        int i,tam;
        tam = arraymedia.size();
        for(i=0;i<tam;i++) {
            if(arraymedia.get(i) != null) {
                try {
                    arraymedia.get(i).onPause();
                    arraymedia.get(i).pauseTimers();
                } catch (Throwable t) {}
            }
        }
    }

    /**
     * Reverses pauseMedia for every stored WebView. resumeTimers is also process-wide, so it
     * restarts timers paused by any screen.
     */
    private void resumeMedia() {
        int i,tam;
        tam = arraymedia.size();
        for(i=0;i<tam;i++) {
            if(arraymedia.get(i) != null) {
                try {
                    arraymedia.get(i).onResume();
                    arraymedia.get(i).resumeTimers();
                } catch (Throwable t) {}
            }
        }
    }

    /**
     * The WebViews are destroyed before super.onDestroy, and the receiver registered in onCreate
     * is released after it.
     */
    public void onDestroy() {
        deleteMedia();
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
    }

    /**
     * Pauses the media before the framework's own pause handling, so playback stops whenever the
     * screen leaves the foreground.
     */
    public void onPause() {
        pauseMedia();
        super.onPause();
    }

    /**
     * Resumes the media before super.onResume, which undoes the process-wide timer pause made in
     * onPause.
     */
    public void onResume() {
        resumeMedia();
        super.onResume();
    }

    /**
     * The back button tears down the media and closes the screen. The menu button toggles the side
     * menu: if it is showing, it is hidden and slides right by its own width over 500 ms, for
     * example from 0 to 300 px for a 300 px wide menu. If it is hidden, it is shown and slides
     * back in, but only while error is 0.
     */
    public void addListenerOnButton() {
      imButtonBack = (Button) findViewById(R.id.buttonBack);
      imButtonBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            // Media is destroyed before finish() so audio or video stops at once instead of
            // playing until the activity is destroyed.
            deleteMedia();
            finish();
         }
      });
      imButtonMenu = (Button) findViewById(R.id.buttonMenu);
      imButtonMenu.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
            if(scrollViewx.isShown()) {
                scrollViewx.setVisibility(View.GONE);
                final TranslateAnimation animationl= new TranslateAnimation(0,scrollViewx.getWidth(),0,0);
                animationl.setDuration(500);
                scrollViewx.startAnimation(animationl);
            } else if(error == 0) {
                scrollViewx.setVisibility(View.VISIBLE);
                final TranslateAnimation animationr= new TranslateAnimation(scrollViewx.getWidth(),0,0,0);
                animationr.setDuration(500);
                scrollViewx.startAnimation(animationr);
            }
         }
      });
    }
    /**
     * Fetches a full-width content image on a worker thread, scales it to a square and puts it in
     * the given ImageView. The side is 20 times a value of 10 dp in pixels: at density 2.0 that
     * value is 20, so the image is 400×400 px. A non-200 response, a bad URL, an I/O error or
     * unreadable data leaves the result null.
     */
    class imageDownload extends AsyncTask<String, Integer, Bitmap>{
        Context context;
        ImageView imageView;
        Bitmap bitmap;
        InputStream in = null;
        /**
         * Stays -1 until a response status has been read.
         */
        int responseCode = -1;
        public imageDownload(Context context, ImageView imageView){
            this.context = context;
            this.imageView = imageView;
        }
        @Override
        protected void onPreExecute() {}
        protected Bitmap doInBackground(String...params){
            try {
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection)url.openConnection();
                // No request body is sent, so the connection makes a plain GET.
                con.setDoOutput(false);
                con.connect();
                responseCode = con.getResponseCode();
                // Only a 200 status is decoded; any other status leaves bitmap null, and the view
                // is then set to no image.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    in = con.getInputStream();
                    // 10 dp in pixels, truncated: density 1.5 gives 15, density 2.0 gives 20.
                    int dps= (int)(getResources().getDisplayMetrics().density*10);
                    // decodeStream returns null for data it can't read as an image, so the null
                    // check keeps createScaledBitmap from being called with nothing.
                    Bitmap b = BitmapFactory.decodeStream(in);
                    // Both sides use the same size, so the aspect ratio is not kept: a 800×400
                    // source becomes a square too.
                    if (b != null) bitmap = Bitmap.createScaledBitmap(b, dps*20, dps*20, true);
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
        protected void onPostExecute(Bitmap result){
            // Runs on the UI thread. A null result clears the view, so a failed download leaves an
            // empty space.
            imageView.setImageBitmap(result);
        }
    }
    /**
     * Same download and decode path as imageDownload, for images placed beside text. The square
     * side is 10 times the 10 dp value: at density 3.0 that value is 30, giving 300×300 px.
     */
    class imagetextDownload extends AsyncTask<String, Integer, Bitmap>{
        Context context;
        ImageView imageView;
        Bitmap bitmap;
        InputStream in = null;
        int responseCode = -1;
        public imagetextDownload(Context context, ImageView imageView){
            this.context = context;
            this.imageView = imageView;
        }
        @Override
        protected void onPreExecute() {}
       protected Bitmap doInBackground(String...params){
            try {
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection)url.openConnection();
                con.setDoOutput(false);
                con.connect();
                responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    in = con.getInputStream();
                    int dps= (int)(getResources().getDisplayMetrics().density*10);
                    Bitmap b = BitmapFactory.decodeStream(in);
                    // Half the side used for full-width images, since here the image shares its
                    // row with text.
                    if (b != null) bitmap = Bitmap.createScaledBitmap(b, dps*10, dps*10, true);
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
        protected void onPostExecute(Bitmap result){
            imageView.setImageBitmap(result);
        }
    }
    /**
     * Same download path again for small icons, scaled to 4 times the 10 dp value: density 1.5
     * gives 15, so 60×60 px.
     */
    class imageiconDownload extends AsyncTask<String, Integer, Bitmap>{
        Context context;
        ImageView imageView;
        Bitmap bitmap;
        InputStream in = null;
        int responseCode = -1;
        public imageiconDownload(Context context, ImageView imageView){
            this.context = context;
            this.imageView = imageView;
        }
        @Override
        protected void onPreExecute() {}
        protected Bitmap doInBackground(String...params){
            try {
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection)url.openConnection();
                con.setDoOutput(false);
                con.connect();
                responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    in = con.getInputStream();
                    int dps= (int)(getResources().getDisplayMetrics().density*10);
                    Bitmap b = BitmapFactory.decodeStream(in);
                    if (b != null) bitmap = Bitmap.createScaledBitmap(b, dps*4, dps*4, true);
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
        protected void onPostExecute(Bitmap result) {
            // Wraps the bitmap field, which holds the same object as result. When the download
            // failed it is null, and the drawable set on the view then shows nothing.
            BitmapDrawable bmd = new BitmapDrawable(getResources(), bitmap);
            imageView.setImageDrawable(bmd);
        }
    }
    /**
     * Fetches a submenu entry's image on a worker thread and puts it, cropped to a circle, in the
     * button's left slot. An image that can't be read leaves the slot as it is.
     */
    class submenuImageDownload extends AsyncTask<String, Integer, Drawable>{
        /**
         * The button whose left compound drawable receives the image.
         */
        Button button;
        /**
         * Side in pixels of the square bitmap made before the circular crop; onPostExecute gets it
         * as the submenu icon width, 8 × pd.
         */
        int size;
        public submenuImageDownload(Button button, int size){
            this.button = button;
            this.size = size;
        }
        protected Drawable doInBackground(String...params){
            // Both the network read and the rasterizing run here on the worker thread, so the UI
            // thread only swaps in the finished drawable.
            Drawable d = createDrawableFromURL(params[0]);
            if (d == null) return null;
            // The drawable is first drawn into a size×size bitmap, and the rounded drawable then
            // crops that square.
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), drawableToBitmap(d, size));
            // Circular makes the corner radius half the side, so the square becomes a full circle.
            drawable.setCircular(true);
            return drawable;
        }
        @Override
        protected void onPostExecute(Drawable result){
            if (result == null) return;
            // Index 2 holds the arrow set when the button was built, and 1 and 3 hold top and
            // bottom, so only the left slot changes.
            Drawable[] drawables = button.getCompoundDrawables();
            button.setCompoundDrawablesWithIntrinsicBounds(result, drawables[1], drawables[2], drawables[3]);
        }
    }
    /**
     * Turns any drawable into a size×size bitmap. A BitmapDrawable's bitmap is scaled directly and
     * is stretched if it isn't square: with size 40, a 100×50 image becomes 40×40. Other drawables
     * are drawn onto a blank bitmap of that size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable,int size) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // A BitmapDrawable with no bitmap falls through to the general drawing path below.
            if(bitmapDrawable.getBitmap() != null) {
                return Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(),size,size, true);
            }
        }

        // Drawables with no size of their own, such as plain colors, report -1, so a 1×1 bitmap is
        // used as the starting canvas.
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        // Scaling a still-blank bitmap only sets the target size; the drawable is painted
        // afterwards at full resolution, not stretched from a small raster.
        bitmap = Bitmap.createScaledBitmap(bitmap,size,size, true);
        Canvas canvas = new Canvas(bitmap);
        // Bounds fill the whole canvas, so the drawable is stretched to size×size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * Opens the address, reads its content as a stream and decodes it into a drawable. The stream
     * is closed by try-with-resources. An IOException gives null, and so does data that
     * Drawable.createFromStream can't decode. Only IOException is caught here.
     */
    private Drawable createDrawableFromURL(String url) {
        Drawable d = null;
        try (InputStream is = (InputStream) new URL(url).getContent()) {
            // The second argument is only the source name recorded for the drawable.
            d = Drawable.createFromStream(is, "src");
        } catch (IOException exc) {}
        return d;
    }
    /**
     * Builds the address of a video's thumbnail image by placing the ID from
     * getYoutubeVideoIdFromUrl between a fixed host path and a fixed file name.
     */
    public static String getYoutubeThumbnailUrlFromVideoUrl(String url) {
        return "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(url) + "/0.jpg";
    }
    /**
     * Extracts a YouTube video ID. A youtu.be short link gives its last path segment, so one
     * ending in /abc123 gives abc123. Otherwise the regex takes the text after watch?v=, /videos/
     * or embed/ up to the next #, & or ?, so watch?v=abc123&t=5 gives abc123. When nothing
     * matches, the input is returned unchanged, so a bare ID passes straight through.
     */
    public static String getYoutubeVideoIdFromUrl(String url) {
        // Strips this suffix first because it contains "youtu.be" and would otherwise send a full
        // watch link down the short-link branch.
        url = url.replace("&feature=youtu.be", "");
        // The host check ignores case, but the path is cut at the last slash whatever follows it.
        if (url.toLowerCase().contains("youtu.be"))
            return url.substring(url.lastIndexOf("/") + 1);
        // The lookbehind matches the marker without including it, so group() returns only the ID
        // characters.
        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) return matcher.group();
        else return url;
    }
    /**
     * Picks one of five Arial asset files by style, ignoring case. Any other style, or any type
     * other than "Arial", falls back to regular Arial. A new Typeface is loaded from the assets on
     * every call.
     */
    public Typeface typeDef(String fonttype, String fontstyle) {
        // The default is loaded before the checks so every unmatched case still returns a usable
        // typeface.
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/arial.ttf");
        if (fonttype.equalsIgnoreCase("Arial")) {
            if (fontstyle.equalsIgnoreCase("normal")) {
                typeFace = Typeface.createFromAsset(getAssets(),"fonts/arial.ttf");
            } else if (fontstyle.equalsIgnoreCase("bold")) {
                typeFace = Typeface.createFromAsset(getAssets(),"fonts/arialbd.ttf");
            } else if (fontstyle.equalsIgnoreCase("extrabold")) {
                typeFace = Typeface.createFromAsset(getAssets(),"fonts/arialeb.ttf");
            } else if (fontstyle.equalsIgnoreCase("italic")) {
                typeFace = Typeface.createFromAsset(getAssets(),"fonts/arialn.ttf");
            } else if (fontstyle.equalsIgnoreCase("italicbold")) { 
                typeFace = Typeface.createFromAsset(getAssets(),"fonts/arialnb.ttf");
            }
        }
        return typeFace;
    }
// --------------------Clase Proveedora de Datos JSON
    private class GetJSON extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Runs off the UI thread, so it only fills the lists and error; the views are built later
         * in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
         //========================== construye y extrae datos del menu principal
                String path = "data/data/py.com.creadores.apps.libreta/menu" + gender + ".json";
                // The file name is built from gender, for example "menu" + "f" + ".json" for
                // gender "f". An IOException or ClassNotFoundException from the read sets error,
                // and jsonGlobal keeps its null value.
                try {
                   jsonGlobal = RetriveandSaveJSONdatafromfile.objectFromFile(path);
                } catch (IOException | ClassNotFoundException e) {
                    error=1;
                }
                // distribuye las partes del json a las vistas y a los adaptadores
                if(jsonGlobal!=null){
                    JSONArray menu;
                    JSONArray content;
                    JSONObject menuobj;
                    JSONObject contentobj;
                    // A missing key anywhere in the tree throws JSONException and sets error.
                    // Items added before the failure stay in the lists, but onPostExecute then
                    // draws nothing.
                    try {
                        JSONObject obj = new JSONObject(jsonGlobal);
                        // These four style values are shared by every top-level item; each item
                        // only adds its own colors and text.
                        menuobj = obj.getJSONObject("menu");
                        String fonttypeitems = menuobj.getString("fonttypeitems");
                        String fontstyleitems = menuobj.getString("fontstyleitems");
                        String fontsizeitems = menuobj.getString("fontsizeitems");
                        String coloritems = menuobj.getString("coloritems");
                        menu =  menuobj.getJSONArray("items");
                        // Every top-level item is added, whichever one is shown, so the side menu
                        // always lists them all.
                        for (int i=0;i<menu.length();i++) {
                            JSONObject menuitemobj = menu.getJSONObject(i);
                            arraymenu.add(
                                    new MenuItems(
                                            fonttypeitems,
                                            fontstyleitems,
                                            fontsizeitems,
                                            menuitemobj.getString("color"),
                                            menuitemobj.getString("text"),
                                            coloritems,
                                            "", ""
                                    )
                            );
                            // parametro is parsed on each pass and only the matching position has
                            // its content read. A value past the last item gives an empty page
                            // with a full side menu. A non-numeric value throws
                            // NumberFormatException, which the JSONException handler below does
                            // not catch.
                            if (Integer.valueOf(parametro) == i) {
                                content = menuitemobj.getJSONArray("content");
                                for (int j=0;j<content.length();j++) {
                                    contentobj = content.getJSONObject(j);
                                    // Types are matched ignoring case, and an entry whose type
                                    // matches none of the branches is skipped.
                                    String contentType = contentobj.getString("type");
                                    // Text entries carry text, font, size, color and alignment but
                                    // no media address.
                                    if(contentType.equalsIgnoreCase("text")) {
                                        arraylist.add(
                                                new ScrollItems(
                                                        contentobj.getString("type"),
                                                        contentobj.getString("text"),
                                                        contentobj.getString("fonttype"),
                                                        contentobj.getString("fontstyle"),
                                                        contentobj.getString("fontsize"),
                                                        contentobj.getString("color"),
                                                        contentobj.getString("align"),
                                                        "", 0
                                                )
                                        );
                                    } else if (contentType.equalsIgnoreCase("image")) {
                                        // Image entries carry only the image address; the style
                                        // fields are empty because nothing on this path reads
                                        // them.
                                        arraylist.add(
                                                new ScrollItems(
                                                        contentobj.getString("type"),
                                                        "", "", "", "", "", "",
                                                        contentobj.getString("image"),
                                                        0
                                                )
                                        );
                                    } else if (contentType.equalsIgnoreCase("imagetext") || contentType.equalsIgnoreCase("textimage")) {
                                        // Both orders share one shape; onPostExecute uses the type
                                        // to decide whether the image comes before or after the
                                        // text.
                                        arraylist.add(
                                                new ScrollItems(
                                                        contentobj.getString("type"),
                                                        contentobj.getString("text"),
                                                        contentobj.getString("fonttype"),
                                                        contentobj.getString("fontstyle"),
                                                        contentobj.getString("fontsize"),
                                                        contentobj.getString("color"),
                                                        contentobj.getString("align"),
                                                        contentobj.getString("image"),
                                                        0
                                                )
                                        );
                                    } else if (contentType.equalsIgnoreCase("video")) {
                                        // The media field holds the video link; the ID is
                                        // extracted from it when the player page is built.
                                        arraylist.add(
                                                new ScrollItems(
                                                        contentobj.getString("type"),
                                                        "", "", "", "", "", "",
                                                        contentobj.getString("video"),
                                                        0
                                                )
                                        );
                                    } else if (contentType.equalsIgnoreCase("audio")) {
                                        // The media field holds the audio address, used directly
                                        // as the audio source.
                                        arraylist.add(
                                                new ScrollItems(
                                                        contentobj.getString("type"),
                                                        "", "", "", "", "", "",
                                                        contentobj.getString("audio"),
                                                        0
                                                )
                                        );
                                    } else if (contentType.equalsIgnoreCase("link")) {
                                        // Same fields as text; web addresses in the text are made
                                        // clickable when the view is built.
                                        arraylist.add(
                                                new ScrollItems(
                                                        contentobj.getString("type"),
                                                        contentobj.getString("text"),
                                                        contentobj.getString("fonttype"),
                                                        contentobj.getString("fontstyle"),
                                                        contentobj.getString("fontsize"),
                                                        contentobj.getString("color"),
                                                        contentobj.getString("align"),
                                                        "", 0
                                                )
                                        );
                                    } else if (contentType.equalsIgnoreCase("submenu")) {
                                        // Only marks where the submenu buttons go in the content
                                        // order; the buttons themselves come from arraysubmenu.
                                        arraylist.add(
                                                new ScrollItems(
                                                        contentobj.getString("type"),
                                                        "", "", "", "", "", "","", 0
                                                )
                                        );
                                        // Cleared per submenu entry, so when the content holds
                                        // several of them, each marker renders the items of the
                                        // last one.
                                        arraysubmenu.clear();
                                        arraysublist.clear();
                                        // These four style values apply to every item of this
                                        // submenu.
                                        String fonttypeitems2 = contentobj.getString("fonttypeitems");
                                        String fontstyleitems2 = contentobj.getString("fontstyleitems");
                                        String fontsizeitems2 = contentobj.getString("fontsizeitems");
                                        String coloritems2 = contentobj.getString("coloritems");
                                        JSONArray menu2 = contentobj.getJSONArray("items");
                                        for (int k=0;k<menu2.length();k++) {
                                            JSONObject menuitem2 = menu2.getJSONObject(k);
                                            // Unlike top-level items, each submenu item carries a
                                            // circle color and an image address, both read from
                                            // the item.
                                            arraysubmenu.add(
                                                    new MenuItems(
                                                            fonttypeitems2,
                                                            fontstyleitems2,
                                                            fontsizeitems2,
                                                            menuitem2.getString("color"),
                                                            menuitem2.getString("text"),
                                                            coloritems2,
                                                            menuitem2.getString("circlecolor"),
                                                            menuitem2.getString("image")
                                                    )
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    } catch (final JSONException e) {
                        // A parse failure sets error, so onPostExecute draws nothing.
                        error = 1;
                    }
                } else{
                    // Reached when the file read failed and jsonGlobal is still null.
                    error = 1;
                }
                return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On error nothing is drawn and the popup button never gets a listener, so the screen
            // stays empty apart from its header.
            if(error == 1) {
                return;
            }
            // Clearing the list and zeroing total together keeps arraymedia.get(total) pointing at
            // each newly added WebView.
            arraymedia.clear();
            total = 0;
            // 10 dp in pixels, truncated: density 2.0 gives 20.
            int dps = (int)(10*getResources().getDisplayMetrics().density); //10dps -> N pixels
            // 5 dp in pixels rounded to nearest: density 2.0 gives 10.5, so 10; density 1.5 gives
            // 8.0, so 8.
            int pd = (int) (5 * getResources().getDisplayMetrics().density + 0.5f); // 5dps -> N pixels
            ViewGroup scrolllayout = (ViewGroup) findViewById(R.id.scrolllayout2);
            ViewGroup.LayoutParams params_scrolllayout = scrolllayout.getLayoutParams();
            // Copies the container's width and height into one LayoutParams with a top margin of 2
            // × dps. The same object is shared by every text, link and full-width image view, so
            // changing it later changes all of them.
            LinearLayout.LayoutParams params_linearlayout = new LinearLayout.LayoutParams(params_scrolllayout.width,params_scrolllayout.height);
            params_linearlayout.setMargins(0, dps * 2, 0, 0);
            // Each type has its own if, and the type strings differ, so at most one block handles
            // each entry.
            for (int i=0;i<arraylist.size();i++) {
                if(arraylist.get(i).getType().equalsIgnoreCase("text")) {
                    TextView textViewx = new TextView(ScrollActivity.this);
                    textViewx.setText(arraylist.get(i).getText());
                    try {
                        // The one-argument setTextSize uses sp, so "16" means 16 sp. A size that
                        // isn't a whole number, such as "" or "14.5", falls back to 14 sp.
                        textViewx.setTextSize(Integer.parseInt(arraylist.get(i).getFontsize()));
                    } catch (NumberFormatException e) {
                        textViewx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    // The color has no fallback: it must be a value Color.parseColor accepts.
                    textViewx.setTextColor(Color.parseColor(arraylist.get(i).getColor()));
                    Typeface typeFace = typeDef(arraylist.get(i).getFonttype(), arraylist.get(i).getFontstyle());
                    textViewx.setTypeface(typeFace);
                    // Left is the default; only "center" or "right", in any case, changes it.
                    textViewx.setGravity(Gravity.LEFT);
                    if (arraylist.get(i).getAlign().equalsIgnoreCase("center")) {
                        textViewx.setGravity(Gravity.CENTER);
                    }
                    if (arraylist.get(i).getAlign().equalsIgnoreCase("right")) {
                        textViewx.setGravity(Gravity.RIGHT);
                    }
                    textViewx.setPadding(pd,pd,pd,pd);
                    textViewx.setLayoutParams(params_linearlayout);
                    scrolllayout.addView(textViewx);
                }
                // Built like a text entry, plus link detection.
                if (arraylist.get(i).getType().equalsIgnoreCase("link")) {
                    TextView textViewx = new TextView(ScrollActivity.this);
                    textViewx.setText(arraylist.get(i).getText());
                    try {
                        textViewx.setTextSize(Integer.parseInt(arraylist.get(i).getFontsize()));
                    } catch (NumberFormatException e) {
                        textViewx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    textViewx.setTextColor(Color.parseColor(arraylist.get(i).getColor()));
                    Typeface typeFace = typeDef(arraylist.get(i).getFonttype(), arraylist.get(i).getFontstyle());
                    textViewx.setTypeface(typeFace);
                    textViewx.setGravity(Gravity.LEFT);
                    if (arraylist.get(i).getAlign().equalsIgnoreCase("center")) {
                        textViewx.setGravity(Gravity.CENTER);
                    }
                    if (arraylist.get(i).getAlign().equalsIgnoreCase("right")) {
                        textViewx.setGravity(Gravity.RIGHT);
                    }
                    // The mask only affects text set later, so addLinks is still needed to turn
                    // web addresses in the text already set into clickable spans.
                    textViewx.setAutoLinkMask(Linkify.WEB_URLS);
                    Linkify.addLinks(textViewx, Linkify.WEB_URLS);
                    textViewx.setLinksClickable(true);
                    textViewx.setPadding(pd,pd,pd,pd);
                    textViewx.setLayoutParams(params_linearlayout);
                    scrolllayout.addView(textViewx);
                }
                // The download starts before the view is attached; the bitmap arrives later on the
                // UI thread. The wrapping layout centers the image horizontally.
                if (arraylist.get(i).getType().equalsIgnoreCase("image")) {
                    ImageView imageviewy = new ImageView(ScrollActivity.this);
                    new imageDownload(ScrollActivity.this,imageviewy).execute(arraylist.get(i).getMedia());
                    LinearLayout linlay = new LinearLayout(ScrollActivity.this);
                    linlay.setGravity(Gravity.CENTER_HORIZONTAL);
                    imageviewy.setPadding(pd,pd,pd,pd);
                    imageviewy.setLayoutParams(params_linearlayout);
                    linlay.addView(imageviewy);
                    scrolllayout.addView(linlay);
                }
                // Image on the left and text on the right in one horizontal row; both children
                // share a params object with width MATCH_PARENT and weight 1.
                if (arraylist.get(i).getType().equalsIgnoreCase("imagetext")) {
                    LinearLayout linlay = new LinearLayout(ScrollActivity.this);
                    linlay.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params_linlay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
                    LinearLayout.LayoutParams params_imagetext = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
                    linlay.setLayoutParams(params_linlay);
                    ImageView imageviewy = new ImageView(ScrollActivity.this);
                    // Uses the smaller 10× size meant for images beside text.
                    new imagetextDownload(ScrollActivity.this, imageviewy).execute(arraylist.get(i).getMedia());
                    imageviewy.setPadding(pd,pd,pd,pd);
                    imageviewy.setLayoutParams(params_imagetext);
                    TextView textViewx = new TextView(ScrollActivity.this);
                    textViewx.setText(arraylist.get(i).getText());
                    try {
                        textViewx.setTextSize(Integer.parseInt(arraylist.get(i).getFontsize()));
                    } catch (NumberFormatException e) {
                        textViewx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    textViewx.setTextColor(Color.parseColor(arraylist.get(i).getColor()));
                    Typeface typeFace = typeDef(arraylist.get(i).getFonttype(), arraylist.get(i).getFontstyle());
                    textViewx.setTypeface(typeFace);
                    // Text is centered vertically against the image by default; "center" centers
                    // it both ways, and "right" keeps vertical centering and aligns right.
                    textViewx.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    if (arraylist.get(i).getAlign().equalsIgnoreCase("center")) {
                        textViewx.setGravity(Gravity.CENTER);
                    }
                    if (arraylist.get(i).getAlign().equalsIgnoreCase("right")) {
                        textViewx.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                    textViewx.setPadding(pd,pd,pd,pd);
                    textViewx.setLayoutParams(params_imagetext);
                    linlay.addView(imageviewy);
                    linlay.addView(textViewx);
                    scrolllayout.addView(linlay);
                }
                // Same as imagetext, but the text is added before the image, so the image sits on
                // the right.
                if (arraylist.get(i).getType().equalsIgnoreCase("textimage")) {
                    LinearLayout linlay = new LinearLayout(ScrollActivity.this);
                    linlay.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params_linlay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
                    LinearLayout.LayoutParams params_imagetext = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
                    linlay.setLayoutParams(params_linlay);
                    ImageView imageviewy = new ImageView(ScrollActivity.this);
                    new imagetextDownload(ScrollActivity.this, imageviewy).execute(arraylist.get(i).getMedia());
                    imageviewy.setPadding(pd,pd,pd,pd);
                    imageviewy.setLayoutParams(params_imagetext);
                    TextView textViewx = new TextView(ScrollActivity.this);
                    textViewx.setText(arraylist.get(i).getText());
                    try {
                        textViewx.setTextSize(Integer.parseInt(arraylist.get(i).getFontsize()));
                    } catch (NumberFormatException e) {
                        textViewx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    textViewx.setTextColor(Color.parseColor(arraylist.get(i).getColor()));
                    Typeface typeFace = typeDef(arraylist.get(i).getFonttype(), arraylist.get(i).getFontstyle());
                    textViewx.setTypeface(typeFace);
                    textViewx.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    if (arraylist.get(i).getAlign().equalsIgnoreCase("center")) {
                        textViewx.setGravity(Gravity.CENTER);
                    }
                    if (arraylist.get(i).getAlign().equalsIgnoreCase("right")) {
                        textViewx.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                    textViewx.setPadding(pd,pd,pd,pd);
                    textViewx.setLayoutParams(params_imagetext);
                    linlay.addView(textViewx);
                    linlay.addView(imageviewy);
                    scrolllayout.addView(linlay);
                }
                // The player box is 60 × pd wide and 40 × pd high, for example 600×400 px at pd
                // 10, centered, with a bottom margin of 4 × pd.
                if (arraylist.get(i).getType().equalsIgnoreCase("video")) {
                    ViewGroup.LayoutParams params_group_video = scrolllayout.getLayoutParams();
                    LinearLayout.LayoutParams params_video = new LinearLayout.LayoutParams(params_group_video.width,params_group_video.height);
                    params_video.setMargins(0, 0, 0, pd*4);
                    params_video.width =pd*60;
                    params_video.height =pd*40;
                    params_video.gravity=Gravity.CENTER_HORIZONTAL;
                    // Page that embeds the player for the extracted ID, with autoplay off and the
                    // JS API on. Its script loads the iframe API and tracks state changes, adding
                    // an "ended" or "paused" class to the wrapper so the CSS covers the frame with
                    // an inline image. A tap on the wrapper seeks to 0 after the end, or resumes
                    // play after a pause. The hideYTActivated flag keeps the setup from running
                    // twice in one page.
                    String frameVideo = ""
                            + "<style>.hytPlayerWrap{display: inline-block; position: relative;}"
                            + ".hytPlayerWrap.ended::after{content:\"\"; position: absolute; top: 0; left: 0; bottom: 0; right: 0; cursor: pointer; background-color: black; background-repeat: no-repeat; background-position: center; background-size: 64px 64px; background-image: url(data:image/svg+xml;utf8;base64,PHN2ZyB4bWxucz0iaHR0cDovL3d3dy53My5vcmcvMjAwMC9zdmciIHdpZHRoPSIxMjgiIGhlaWdodD0iMTI4IiB2aWV3Qm94PSIwIDAgNTEwIDUxMCI+PHBhdGggZD0iTTI1NSAxMDJWMEwxMjcuNSAxMjcuNSAyNTUgMjU1VjE1M2M4NC4xNSAwIDE1MyA2OC44NSAxNTMgMTUzcy02OC44NSAxNTMtMTUzIDE1My0xNTMtNjguODUtMTUzLTE1M0g1MWMwIDExMi4yIDkxLjggMjA0IDIwNCAyMDRzMjA0LTkxLjggMjA0LTIwNC05MS44LTIwNC0yMDQtMjA0eiIgZmlsbD0iI0ZGRiIvPjwvc3ZnPg==);}"
                            + ".hytPlayerWrap.paused::after{content:\"\"; position: absolute; top: 70px; left: 0; bottom: 50px; right: 0; cursor: pointer; background-color: black; background-repeat: no-repeat; background-position: center; background-size: 40px 40px; background-image: url(data:image/svg+xml;utf8;base64,PHN2ZyB4bWxucz0iaHR0cDovL3d3dy53My5vcmcvMjAwMC9zdmciIHZlcnNpb249IjEiIHdpZHRoPSIxNzA2LjY2NyIgaGVpZ2h0PSIxNzA2LjY2NyIgdmlld0JveD0iMCAwIDEyODAgMTI4MCI+PHBhdGggZD0iTTE1Ny42MzUgMi45ODRMMTI2MC45NzkgNjQwIDE1Ny42MzUgMTI3Ny4wMTZ6IiBmaWxsPSIjZmZmIi8+PC9zdmc+);}</style>"
                            + "<div class=\"hytPlayerWrapOuter\">"
                            + " <div class=\"hytPlayerWrap\"> <iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/"+getYoutubeVideoIdFromUrl(arraylist.get(i).getMedia())+"?rel=0&amp;enablejsapi=1&autoplay=0\" frameborder=\"0\"></iframe> </div>"
                            + "</div>"
                            + "<script>\"use strict\";"
                            + " document.addEventListener('DOMContentLoaded', function(){"
                            + "if (window.hideYTActivated) return;"
                            + " let onYouTubeIframeAPIReadyCallbacks=[];"
                            + " for (let playerWrap of document.querySelectorAll(\".hytPlayerWrap\")){"
                            + "let playerFrame=playerWrap.querySelector(\"iframe\");"
                            + " let tag=document.createElement('script'); tag.src=\"https://www.youtube.com/iframe_api\";"
                            + " let firstScriptTag=document.getElementsByTagName('script')[0];"
                            + " firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);"
                            + " let onPlayerStateChange=function(event){"
                            + "if (event.data==YT.PlayerState.ENDED){playerWrap.classList.add(\"ended\");}"
                            + "else if (event.data==YT.PlayerState.PAUSED){playerWrap.classList.add(\"paused\");}"
                            + "else if (event.data==YT.PlayerState.PLAYING){playerWrap.classList.remove(\"ended\"); playerWrap.classList.remove(\"paused\");}"
                            + "};"
                            + " let player;"
                            + " onYouTubeIframeAPIReadyCallbacks.push(function(){"
                            + "player=new YT.Player(playerFrame,{events:{'onStateChange': onPlayerStateChange}});"
                            + "});"
                            + " playerWrap.addEventListener(\"click\", function(){"
                            + "let playerState=player.getPlayerState();"
                            + " if (playerState==YT.PlayerState.ENDED){player.seekTo(0);}"
                            + "else if (playerState==YT.PlayerState.PAUSED){player.playVideo();}"
                            + "});"
                            + "}"
                            + "window.onYouTubeIframeAPIReady=function(){"
                            + "for (let callback of onYouTubeIframeAPIReadyCallbacks){callback();}"
                            + "};"
                            + " window.hideYTActivated=true;"
                            + "});</script>";
                    // Added first so that get(total) below addresses this view; total is only
                    // increased at the end of the block.
                    arraymedia.add(new WebView(ScrollActivity.this));
                    arraymedia.get(total).setWebChromeClient(new WebChromeClient());
                    // The page's script relies on JavaScript to load the player API and react to
                    // state changes.
                    arraymedia.get(total).getSettings().setJavaScriptEnabled(true);
                    arraymedia.get(total).setVerticalScrollBarEnabled(false);
                    arraymedia.get(total).setHorizontalScrollBarEnabled(false);
                    arraymedia.get(total).getSettings().setLoadWithOverviewMode(true);
                    // The HTML is passed as data with no base address, so the page's only outside
                    // content is what its iframe and script fetch.
                    arraymedia.get(total).loadData(frameVideo, "text/html", "utf-8");
                    arraymedia.get(total).setLayoutParams(params_video);
                    scrolllayout.addView(arraymedia.get(total));
                    // Returns true for every navigation, so link taps don't leave the player page;
                    // it only reloads when the requested address equals the page source string
                    // itself.
                    arraymedia.get(total).setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                            if (url.equals(frameVideo)) {
                                view.loadUrl(url);
                            }
                            return true;
                        }
                    });
                    // Drag moves are consumed so the page doesn't scroll inside its small box;
                    // taps and other events still reach the player.
                    arraymedia.get(total).setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            return (event.getAction() == MotionEvent.ACTION_MOVE);
                        }
                    });
                    arraymedia.get(total).setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                            if (url.equals(frameVideo)) {
                                view.loadUrl(url);
                            }
                            return true;
                        }
                    });
                    // Keeps total equal to arraymedia.size() for the next media entry.
                    total++;
                }
                // The audio box is 60 × pd by 20 × pd, for example 600×200 px at pd 10, with dps
                // above it and 2 × pd below it.
                if (arraylist.get(i).getType().equalsIgnoreCase("audio")) {
                    ViewGroup.LayoutParams params_group_audio = scrolllayout.getLayoutParams();
                    LinearLayout.LayoutParams params_audio = new LinearLayout.LayoutParams(params_group_audio.width,params_group_audio.height);
                    params_audio.setMargins(0, dps, 0, pd*2);
                    params_audio.width =pd*60;
                    params_audio.height =pd*20;
                    params_audio.gravity=Gravity.CENTER_HORIZONTAL;
                    // A minimal page with one audio element with controls, whose source is the
                    // media address declared as audio/mpeg; the viewport meta fixes its layout
                    // width at 200 px.
                    String frameAudio = "<html><head><meta name=\"viewport\" content=\"width=200px\"></head><body><audio "
                            + "controls=\"controlsList=\"nodownload\"\" autoplay=\u201cfalse\u201d name=\"media\"><source src=\""
                            + arraylist.get(i).getMedia() + "\" type=\"audio/mpeg\"></audio></body></html>";
                    arraymedia.add(new WebView(ScrollActivity.this));
                    arraymedia.get(total).setWebChromeClient(new WebChromeClient());
                    arraymedia.get(total).getSettings().setJavaScriptEnabled(true);
                    arraymedia.get(total).setVerticalScrollBarEnabled(false);
                    arraymedia.get(total).setHorizontalScrollBarEnabled(false);
                    arraymedia.get(total).getSettings().setLoadWithOverviewMode(true);
                    arraymedia.get(total).loadData(frameAudio, "text/html", "utf-8");
                    arraymedia.get(total).setLayoutParams(params_audio);
                    scrolllayout.addView(arraymedia.get(total));
                    // As for video, every navigation is blocked except a reload of the page's own
                    // source.
                    arraymedia.get(total).setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                            if (url.equals(frameAudio)) {
                                view.loadUrl(url);
                            }
                            return true;
                        }
                    });
                    // Drag moves are swallowed so dragging over the player doesn't scroll it.
                    arraymedia.get(total).setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            return (event.getAction() == MotionEvent.ACTION_MOVE);
                        }
                    });
                    // Advances the shared index after the audio view is stored.
                    total++;
                }
                // One vertical column holding a button for each arraysubmenu item, in list order.
                if(arraylist.get(i).getType().equalsIgnoreCase("submenu")) {
                    LinearLayout linearlayout2 = new LinearLayout(ScrollActivity.this);
                    linearlayout2.setGravity(Gravity.LEFT);
                    ViewGroup.LayoutParams params_group_submenu = scrolllayout.getLayoutParams();
                    LinearLayout.LayoutParams params_linearlayout2 = new LinearLayout.LayoutParams(params_group_submenu.width,params_group_submenu.height);
                    params_linearlayout2.setMargins(pd*2, dps, pd*2, dps);
                    params_linearlayout2.weight =pd*16*2;
                    // Each button is 18 × pd high, for example 180 px at pd 10, with 2 × pd side
                    // margins and dps above and below.
                    params_linearlayout2.height =pd*9*2;
                    //========================== construyendo SUBMENU
                    for (int j=0;j<arraysubmenu.size();j++) {
                        // The white color, bold face and 18 sp size set first are replaced below
                        // by the item's own values; the size default is reapplied only when the
                        // item's size isn't a whole number.
                        Button buttonx = new Button(ScrollActivity.this);
                        buttonx.setBackgroundResource(R.drawable.rounded_half_button);
                        buttonx.setText(arraysubmenu.get(j).getText());
                        buttonx.setTextColor(Color.WHITE);
                        buttonx.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        buttonx.setTypeface(Typeface.DEFAULT_BOLD);
                        buttonx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        // Square of 8 × pd pixels; its width is also the size handed to the image
                        // download, for example 80 px at pd 10.
                        LinearLayout.LayoutParams params_button = new LinearLayout.LayoutParams(pd*8, pd*8);
                        ImageView imageviewy = new ImageView(ScrollActivity.this);
                        // The circle is the default left icon. It is tinted only when circlecolor
                        // is set: null, the text "null" in any case, or an empty string keeps the
                        // drawable's own color.
                        imageviewy.setImageResource(R.drawable.imcircle);
                        if(arraysubmenu.get(j).circle!=null) {
                            if (!arraysubmenu.get(j).circle.equalsIgnoreCase("null") && (arraysubmenu.get(j).circle.length() > 0)) {
                                // SRC_ATOP paints the color only where the circle is opaque, so
                                // the shape keeps its outline.
                                ImageViewCompat.setImageTintMode(imageviewy, PorterDuff.Mode.SRC_ATOP);
                                ImageViewCompat.setImageTintList(imageviewy, ColorStateList.valueOf(Color.parseColor(arraysubmenu.get(j).circle)));
                            }
                        }
                        // Same rule for the image: "null" or empty keeps the circle. A set value
                        // is fetched on a worker thread and takes the circle's place, cropped to a
                        // circle; one that can't be read keeps the circle.
                        if(arraysubmenu.get(j).getImage()!=null) {
                            if (!arraysubmenu.get(j).getImage().equalsIgnoreCase("null") && (arraysubmenu.get(j).getImage().length() > 0)) {
                                new submenuImageDownload(buttonx, params_button.width).execute(arraysubmenu.get(j).getImage());
                            }
                        }
                        imageviewy.setLayoutParams(params_button);
                        ImageView imagearrowy = new ImageView(ScrollActivity.this);
                        imagearrowy.setImageResource(R.drawable.siguinte);
                        imagearrowy.setLayoutParams(params_button);
                        Drawable[] drawables = buttonx.getCompoundDrawables();
                        // The top and bottom compound drawables are kept. Left gets the circle,
                        // until the image arrives, and right gets the arrow.
                        buttonx.setCompoundDrawablesWithIntrinsicBounds(imageviewy.getDrawable(),drawables[1], imagearrowy.getDrawable(),drawables[3]);
                        // Gap of 2 × pd between each side icon and the text.
                        buttonx.setCompoundDrawablePadding(pd*2);
                        try {
                            // A whole-number size is applied in sp; anything else falls back to 18
                            // sp.
                            buttonx.setTextSize(Integer.parseInt(arraysubmenu.get(j).getFontsize()));
                        } catch (NumberFormatException e) {
                            buttonx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        }
                        buttonx.setTextColor(Color.parseColor(arraysubmenu.get(j).getColor()));
                        buttonx.setAllCaps(false);
                        Typeface typeFace = typeDef(arraysubmenu.get(j).getFonttype(), arraysubmenu.get(j).getFontstyle());
                        buttonx.setTypeface(typeFace);
                        buttonx.setPadding(pd,pd,pd,pd);
                        buttonx.setLayoutParams(params_linearlayout2);
                        // The cast requires rounded_half_button to be a shape. mutate() gives this
                        // button its own drawable state, so setting its fill doesn't recolor other
                        // buttons made from the same resource.
                        GradientDrawable shape1 = (GradientDrawable) buttonx.getBackground().mutate();
                        shape1.setColor(Color.parseColor(arraysubmenu.get(j).getBackcolor()));
                        buttonx.setBackground(shape1);
                        // A final copy of the loop index for the listener; the listener sends it
                        // as the int extra "item".
                        final int index = j;
                        buttonx.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Opens the submenu screen with this screen's extras plus the
                                // tapped position, and pauses this screen's media after starting
                                // it.
                                intent = new Intent(ScrollActivity.this, SubScrollActivity.class);
                                intent.putExtra("parametro", parametro);
                                intent.putExtra("gender", gender);
                                intent.putExtra("color", color);
                                intent.putExtra("title", title);
                                intent.putExtra("titlecolor", titlecolor);
                                intent.putExtra("item", index);
                                startActivity(intent);
                                pauseMedia();
                            }
                        });
                        linearlayout2.addView(buttonx);
                    }
                    // Orientation is set after the buttons are added; it applies when the layout
                    // is measured, so they still stack vertically.
                    linearlayout2.setOrientation(LinearLayout.VERTICAL);
                    scrolllayout.setPadding(0,0,0,0);
                    scrolllayout.addView(linearlayout2);
                    // The content container ends with 4 × pd side padding and pd top and bottom,
                    // for example 40 px and 10 px at pd 10.
                    scrolllayout.setPadding(pd*4,pd,pd*4,pd);
                }
            }
            //=========================== fabrica menu flotante
            TextView textview_popup = (TextView) findViewById(R.id.textViewPopup);
            // The popup label uses fixed styling: dark gray, centered, bold Arial at the
            // one-argument size of 30 sp.
            textview_popup.setTextColor(Color.DKGRAY);
            textview_popup.setGravity(Gravity.CENTER);
            textview_popup.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));
            textview_popup.setTextSize(30);
            // Gets the same slide toggle as the menu button, but is only wired once loading has
            // succeeded.
            Button buttonx = (Button) findViewById(R.id.buttonPopup);
            buttonx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (scrollViewx.isShown()) {
                        scrollViewx.setVisibility(View.GONE);
                        final TranslateAnimation animationl = new TranslateAnimation(0, scrollViewx.getWidth(), 0, 0);
                        animationl.setDuration(500);
                        scrollViewx.startAnimation(animationl);
                    } else if (error == 0) {
                        scrollViewx.setVisibility(View.VISIBLE);
                        final TranslateAnimation animationr = new TranslateAnimation(scrollViewx.getWidth(), 0, 0, 0);
                        animationr.setDuration(500);
                        scrollViewx.startAnimation(animationr);
                    }
                }
            });
            // Every side-menu button shares one params object: 60 × pd by 18 × pd, centered, with
            // a top margin of 2 × dps, for example 600×180 px at pd 10 and dps 20.
            ViewGroup linearmenu = (ViewGroup) findViewById(R.id.scrollLayout);
            ViewGroup.LayoutParams params_group_menu = linearmenu.getLayoutParams();
            LinearLayout.LayoutParams params_linearmenu = new LinearLayout.LayoutParams(params_group_menu.width,params_group_menu.height);
            params_linearmenu.setMargins(0, dps * 2, 0, 0);
            params_linearmenu.width =pd*60;
            params_linearmenu.height =pd*18;
            params_linearmenu.gravity=Gravity.CENTER_HORIZONTAL;
            // One button per top-level item, including the one currently shown.
            for (int i = 0; i < arraymenu.size(); i++) {
                final Button button = new Button(ScrollActivity.this);
                button.setBackgroundResource(R.drawable.rounded_button);
                button.setText(arraymenu.get(i).getText());
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                button.setTypeface(Typeface.DEFAULT_BOLD);
                // This size default and the one in the catch below are the same; the item's size
                // replaces it only when it is a whole number.
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                try {
                    button.setTextSize(Integer.parseInt(arraymenu.get(i).getFontsize()));
                } catch (NumberFormatException e) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                button.setTextColor(Color.parseColor(arraymenu.get(i).getColor()));
                button.setAllCaps(false);
                // The style mapping matches typeDef, but an unmatched type or style keeps the bold
                // system face set above instead of regular Arial.
                if (arraymenu.get(i).getFonttype().equalsIgnoreCase("Arial")) {
                    if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("normal")) {
                        button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
                    }
                    if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("bold")) {
                        button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));
                    }
                    if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("extrabold")) {
                        button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialeb.ttf"));
                    }
                    if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("italic")) {
                        button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialn.ttf"));
                    }
                    if (arraymenu.get(i).getFontstyle().equalsIgnoreCase("italicbold")) {
                        button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialnb.ttf"));
                    }
                }
                // A wider left padding of 4 × pd puts space between the button edge and its
                // left-aligned text.
                button.setPadding(pd*4, pd*2, pd*2, pd*2);
                button.setLayoutParams(params_linearmenu);
                // mutate() keeps each button's fill color separate, as for the submenu buttons.
                GradientDrawable shape1 = (GradientDrawable) button.getBackground().mutate();
                shape1.setColor(Color.parseColor(arraymenu.get(i).getBackcolor()));
                button.setBackground(shape1);
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Starts a new copy of this screen for the tapped position, using that
                        // item's back color, text and text color as the header color, title and
                        // title color. Media is then destroyed and this copy finishes, so it
                        // doesn't stay behind the new one.
                        intent = new Intent(ScrollActivity.this, ScrollActivity.class);
                        intent.putExtra("parametro", String.valueOf(index));
                        intent.putExtra("gender", gender);
                        intent.putExtra("color", arraymenu.get(index).getBackcolor());
                        intent.putExtra("title", arraymenu.get(index).getText());
                        intent.putExtra("titlecolor", arraymenu.get(index).getColor());
                        startActivity(intent);
                        deleteMedia();
                        finish();
                    }
                });
                // Buttons are appended in arraymenu order, so each button's position matches the
                // index it sends.
                linearmenu.addView(button);
            }
        }
    }
}
