/*
 * Stand-in for the support library's activity, which the app's screens extend under this
 * shortened name and which no registry serves by it. They use only Activity's members, so it is
 * a plain Activity.
 */
package android.support.v7.a;

public class e extends android.app.Activity {
}
