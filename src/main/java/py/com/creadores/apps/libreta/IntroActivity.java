/*
 * Builds an intro screen whose header image, title, body and font styling come from JSON, either
 * cached on the device or downloaded from a web service. onCreate reads the cached intro number
 * from version.json. GetJSON then works in the background: it asks the service for its number,
 * loads the intro JSON from the cache or downloads and saves it, and parses it into the activity's
 * fields. Its onPostExecute applies those fields to the views, starts imageDownload for the header
 * and shows the Next button, which opens GenderActivity.
 */
package py.com.creadores.apps.libreta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends Activity
{

  private static final String LOG = HttpHandler.class.getSimpleName();
  Intent intent;
  String url_image;
  String title_text;
  String title_fonttype;
  String title_fontstyle;
  String title_fontsize;
  String title_color;
  String body_text; 
  String body_fonttype;
  String body_fontstyle;
  String body_fontsize;
  String body_color;
  Button imButtonNext;
  String jsonGlobal, jsonPreference;
  private String TAG = IntroActivity.class.getSimpleName();
  TextView tvTitle, tvBody;
  /**
   * Stays 0 unless the service reports an intro number above introNumber; in that case it holds
   * the number that is written back to version.json.
   */
  int version = 0;
  /**
   * Set to 1 by any failed read, fetch or parse and never reset, so a failure at any step keeps
   * onPostExecute from applying the texts and styles.
   */
  int error = 0;
  int introNumber;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
    {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }

    // A value of 0 means there is no cached intro, which makes GetJSON download it.
    introNumber = 0;
    try
    {
      jsonPreference = RetriveandSaveJSONdatafromfile.objectFromFile("data/data/py.com.creadores.apps.libreta/version.json");
      if (jsonPreference != null)
      {
        JSONObject object = new JSONObject(jsonPreference);
        introNumber = object.getInt("intro");
      }
    }
    catch (JSONException | IOException | ClassNotFoundException e)
    {

      error = 1;
    }

    try
    {
      Thread.sleep(1000);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }

    // The theme is set before super.onCreate so that it applies to the views inflated next.
    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.intro);
    addListenerOnButton();

    // Started only after setContentView, because its onPostExecute looks up views of the intro
    // layout.
    new GetJSON().execute();
  }

  public void addListenerOnButton()
  {
    // onPostExecute makes this button visible once loading ends, whatever the outcome.
    imButtonNext = (Button) findViewById(R.id.introNext);
    imButtonNext.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        intent = new Intent(IntroActivity.this, GenderActivity.class);
        startActivity(intent);
        finish();
      }
    });
  }

  class imageDownload extends AsyncTask<String, Integer, Bitmap>
  {
    Bitmap bitmap;
    InputStream in = null;
    /**
     * Holds -1 until a response is read; any status other than 200 leaves bitmap null.
     */
    int responseCode = -1;
    Context context;
    ImageView imageView;

    public imageDownload(Context context, ImageView imageView)
    {
      this.context = context;
      this.imageView = imageView;
    }

    @Override
    protected void onPreExecute()
    {
    }

    protected Bitmap doInBackground(String... parametros)
    {
      try
      {
        URL url = new URL(parametros[0]);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setDoOutput(false);
        httpURLConnection.connect();
        responseCode = httpURLConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK)
        {
          in = httpURLConnection.getInputStream();
          DisplayMetrics metrics = getResources().getDisplayMetrics();
          // Scales the image to a square of 200 density-independent pixels, ignoring the source's
          // aspect ratio. At density 2.0, dp is 20 and the bitmap is 400 by 400 pixels; at 1.5 the
          // cast gives 15 and 300 by 300.
          int dp = (int) (10 * metrics.density);
          Bitmap tempBitmap = BitmapFactory.decodeStream(in);
          // decodeStream returns null for data it cannot decode; bitmap then stays null and
          // onPostExecute clears the image view.
          if (tempBitmap != null) bitmap = Bitmap.createScaledBitmap(tempBitmap, dp * 20, dp * 20, true);

          in.close();
        }
      }
      catch (MalformedURLException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      return bitmap;
    }

    protected void onPostExecute(Bitmap result)
    {
      imageView.setImageBitmap(result);
    }
  }

  private class GetJSON extends AsyncTask<Void, Void, Void>
  {

    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0)
    {
      // The service's version is asked here, off the main thread.
      HttpHandler sh = new HttpHandler();
      String url = "http://www.service-host.example/dirsina/public/services/version";
      // Returns null when the service cannot be reached, and version then stays 0.
      String jsonStr = sh.makeServiceCall(url);
      if (jsonStr != null)
      {
        try
        {
          JSONObject object = new JSONObject(jsonStr);
          int introServiceNumber = object.getInt("intro");
          // Example: a cached intro of 3 and a service value of 4 set version to 4 and force a
          // download; a service value of 3 leaves version at 0, so the cache is used.
          if (introServiceNumber > introNumber)
          {
            version = introServiceNumber;
          }
        }
        catch (JSONException e)
        {
          error = 1;
        }
      }

      // The cache is used only when nothing newer was reported and a cached number exists. With
      // introNumber 0 the download runs even if the version call failed. With a cached number, a
      // failed version call falls back to the cache.
      if (version == 0 && introNumber > 0)
      {
        try
        {
          jsonGlobal = RetriveandSaveJSONdatafromfile.objectFromFile("data/data/py.com.creadores.apps.libreta/intro.json");
        }
        catch (IOException | ClassNotFoundException e)
        {
          error = 1;
        }
      }
      else
      {
        // Making a request to url and getting response
        url = "http://www.service-host.example/dirsina/public/services/intro";
        jsonStr = sh.makeServiceCall(url);

        if (jsonStr != null)
        {
          try
          {
            jsonGlobal = jsonStr;
            // The raw response is saved before it is parsed, so the cache holds whatever body
            // arrived.
            RetriveandSaveJSONdatafromfile.objectToFile(jsonGlobal, "/intro.json");
            // Starting from the existing version.json keeps its other keys, and only "intro" is
            // replaced. If the version call failed, version is 0 and 0 is saved, so the next
            // launch downloads again.
            JSONObject saved = new JSONObject(jsonPreference != null ? jsonPreference : "{\"intro\": 0, \"versionmale\": 0, \"versionfemale\": 0}");
            saved.put("intro", version);
            RetriveandSaveJSONdatafromfile.objectToFile(saved.toString(), "/version.json");
          }
          catch (IOException | JSONException e)
          {
            error = 1;
            // Toasts must be shown on the UI thread, not from doInBackground.
            runOnUiThread(new Runnable()
            {
              @Override
              public void run()
              {
                Toast.makeText(getApplicationContext(), "Error de conectividad", Toast.LENGTH_LONG).show();
              }
            });
          }
        }
        else
        {
          error = 1;
          runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              Toast.makeText(getApplicationContext(), "Error de conectividad", Toast.LENGTH_LONG).show();
            }
          });
        }
      }

      if (jsonGlobal != null)
      {
        try
        {
          // Every key read below is required: a missing one makes getJSONObject or getString
          // throw, which sets error and leaves the later fields null.
          JSONObject jsonObj = new JSONObject(jsonGlobal);
          JSONObject jsonIntro = jsonObj.getJSONObject("intro");
          JSONObject jsonTitle = jsonIntro.getJSONObject("title");
          JSONObject jsonBody = jsonIntro.getJSONObject("body");

          url_image = jsonIntro.getString("image");

          title_text = jsonTitle.getString("text");
          title_fonttype = jsonTitle.getString("fonttype");
          title_fontstyle = jsonTitle.getString("fontstyle");
          title_fontsize = jsonTitle.getString("fontsize");
          title_color = jsonTitle.getString("color");
          
          body_text = jsonBody.getString("text");
          body_fonttype = jsonBody.getString("fonttype");
          body_fontstyle = jsonBody.getString("fontstyle");
          body_fontsize = jsonBody.getString("fontsize");
          body_color = jsonBody.getString("color");
        }
        catch (JSONException e)
        {
          error = 1;
        }
      }
      else
      {
        error = 1;
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
      super.onPostExecute(result);
      
      ImageView imageView = (ImageView) findViewById(R.id.introHeader);
      if (error == 0)
      {
        // A download starts only for a non-empty value other than the text "null".
        if ((url_image != null) && (!url_image.equalsIgnoreCase("null")) && (url_image.length() > 0))
        {
          // execute returns at once, so the drawable check further down runs before this download
          // ends.
          new imageDownload(IntroActivity.this, imageView).execute(url_image);
        }
        
        tvTitle = (TextView) findViewById(R.id.introTitle);
        tvTitle.setText(title_text);
        try
        {
          // The size string must be a whole number, which setTextSize(float) reads as sp. "20"
          // gives 20sp, while "20.5" or "20sp" falls back to 18sp.
          tvTitle.setTextSize(Integer.parseInt(title_fontsize));
        }
        catch (NumberFormatException e)
        {
          tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise, which is not caught here.
        tvTitle.setTextColor(Color.parseColor(title_color));
        // Only the Arial family maps to bundled fonts, with each style mapped to its own asset
        // file. Any other family, or a style not listed, keeps the default typeface. The style
        // values all differ, so at most one branch runs.
        if (title_fonttype.equalsIgnoreCase("Arial"))
        {
          if (title_fontstyle.equalsIgnoreCase("normal"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            tvTitle.setTypeface(tf);
          }
          if (title_fontstyle.equalsIgnoreCase("bold"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");
            tvTitle.setTypeface(tf);
          }
          if (title_fontstyle.equalsIgnoreCase("extrabold"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arialeb.ttf");
            tvTitle.setTypeface(tf);
          }
          if (title_fontstyle.equalsIgnoreCase("italic"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arialn.ttf");
            tvTitle.setTypeface(tf);
          }
          if (title_fontstyle.equalsIgnoreCase("italicbold"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arialnb.ttf");
            tvTitle.setTypeface(tf);
          }
        }
        
        tvBody = (TextView) findViewById(R.id.introBody);
        tvBody.setText(body_text);
        try
        {
          tvBody.setTextSize(Integer.parseInt(body_fontsize));
        }
        catch (NumberFormatException e)
        {
          tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        tvBody.setTextColor(Color.parseColor(body_color));
        if (body_fonttype.equalsIgnoreCase("Arial"))
        {
          if (body_fontstyle.equalsIgnoreCase("normal"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            tvBody.setTypeface(tf);
          }
          if (body_fontstyle.equalsIgnoreCase("bold"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");
            tvBody.setTypeface(tf);
          }
          if (body_fontstyle.equalsIgnoreCase("extrabold"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arialeb.ttf");
            tvBody.setTypeface(tf);
          }
          if (body_fontstyle.equalsIgnoreCase("italic"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arialn.ttf");
            tvBody.setTypeface(tf);
          }
          if (body_fontstyle.equalsIgnoreCase("italicbold"))
          {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arialnb.ttf");
            tvBody.setTypeface(tf);
          }
        }

      }
      // With no drawable, a negative top margin of half the view's height shifts the view up. The
      // cast assumes the parent supplies margin layout params.
      if (imageView.getDrawable() != null)
      {
        imageView.setVisibility(View.VISIBLE);
      }
      else
      {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        marginParams.setMargins(0, -(imageView.getHeight() / 2), 0, 0);
        imageView.setLayoutParams(marginParams);
      }

      imButtonNext = (Button) findViewById(R.id.introNext);
      // Shown whether or not loading failed, so the user can always move on.
      imButtonNext.setVisibility(View.VISIBLE);
    }
  }
}
