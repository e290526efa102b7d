/*
 * Shows a splash layout for SPLASH_TIME milliseconds, then opens IntroActivity and finishes, so
 * Back does not return to the splash.
 */
package py.com.creadores.apps.libreta;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

public class MainActivity extends Activity
{

  /**
   * A delay of 2500 ms keeps the splash on screen for two and a half seconds.
   */
  private int SPLASH_TIME = 2500;
  Intent intent;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_screen);

    // GINGERBREAD is API level 9; above it, StrictMode's thread checks are lifted for the main
    // thread.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
    {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }

    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        // Go to next Activity.
        intent = new Intent(MainActivity.this, IntroActivity.class);
        startActivity(intent);
        finish();
      }
    }, SPLASH_TIME);
  }

}
