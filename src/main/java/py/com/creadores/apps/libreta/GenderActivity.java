/*
 * Lets the user pick one of two image buttons, then opens MenuActivity with a "parametro" extra.
 * The male button sends "2" and the female button sends "1". The activity then closes itself, so
 * Back from the menu does not return here.
 */
package py.com.creadores.apps.libreta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class GenderActivity extends Activity
{
  Intent intent;
  ImageButton imButtonFemale, imButtonMale;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gender);
    addListenerOnButton();
  }

  /**
   * This must run after setContentView, because findViewById returns null until the gender layout
   * is inflated.
   */
  public void addListenerOnButton()
  {
    imButtonMale = (ImageButton) findViewById(R.id.imButtonMale);
    imButtonMale.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        intent = new Intent(GenderActivity.this, MenuActivity.class);
        intent.putExtra("parametro", "2");
        startActivity(intent);
        finish();
      }
    });

    imButtonFemale = (ImageButton) findViewById(R.id.imButtonFemale);
    imButtonFemale.setOnClickListener(new View.OnClickListener()
    {

      public void onClick(View v)
      {
        intent = new Intent(GenderActivity.this, MenuActivity.class);
        intent.putExtra("parametro", "1");
        startActivity(intent);
        finish();
      }
    });
  }
}
