package zenbezo.com.walkingsurvey.Global;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

/**
 * State and helpers shared by the screens.
 */
public class Global {
    public static Location currentLocation;

    /**
     * Asks the user to turn location on, and opens the location settings on "Settings".
     */
    public static void showGPSAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Location is off");
        alertDialog.setMessage("Your location can't be found. Turn on location in the settings?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * An ISO-8601 date-time as a readable date, e.g. "2024-03-05T10:15:00Z" gives "05 Mar 2024", in
     * the offset that the text gives. Text that is not such a date comes back as it is.
     */
    public static String formatedDate(String date) {
        try {
            return DateTimeFormat.forPattern("dd MMM yyyy")
                    .print(ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(date));
        } catch (IllegalArgumentException e) {
            return date;
        }
    }
}
