package com.example.databasehandlerlibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An example, not a test: calls DatabaseHandler as an app does, with Robolectric's application
 * context standing in for Android's, and prints what the calls return. Run it with
 * mvn -B -q test -Dtest=DatabaseHandlerExample
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerExample {

    @Test
    public void run() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addFriend("ann");
        db.addFriend("bob");
        // The owner is seeded as id 1, so ann gets id 2 and bob id 3.
        db.AuthenticateFriend(2);
        // Belongs to ann (user id 2); getCafes(2) lists it only after it is authenticated.
        db.addCafe("niwa", "http://niwa.example", 2);
        // Sets auth, color and object number of cafe 1, the first cafe added.
        db.AuthenticateCafe(1, "green", 4);
        db.MoveCafe(1, 7);
        // Arguments are name, level and cafe id.
        db.addCoupon("coffee", 1, 1);
        db.addCoupon("cake", 2, 1);

        System.out.println("getUser(1):         " + db.getUser(1));
        System.out.println("getFriends():       " + db.getFriends());
        System.out.println("getUnAuthFriends(): " + db.getUnAuthFriends());
        System.out.println("getCafes(2):        " + db.getCafes(2));
        System.out.println("getUnAuthCafes():   " + db.getUnAuthCafes());
        System.out.println("getCafe(1):         " + db.getCafe(1));
        System.out.println("getCoupon(2):       " + db.getCoupon(2));
        System.out.println("getCoupons(1):      " + db.getCoupons(1));
    }
}
