/*
 * Checks DatabaseHandler's read calls against exact strings under Robolectric, with a new handler
 * built on the application context before each test. The expected values show each record as a
 * brace-wrapped key:value list, with matches joined with no separator and an empty string when
 * nothing matches. The ids each test expects start from the seeded owner, so each test depends on
 * finding no rows left by earlier ones. After each test, the close-guard check fails if any cursor
 * is left unclosed.
 */
package com.example.databasehandlerlibrary;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private DatabaseHandler db;

    @Before
    public void open() {
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    // Every get and list call must close its cursor, so nothing is left open after a test.
    @After
    public void leavesNoCursorOpen() {
        assertEquals(List.of(), ShadowCloseGuard.getErrors());
    }

    @Test
    public void opensWithTheOwnerSeededOutsideTheFriendLists() {
        // The owner row holds id 1, so the first friend added gets id 2, as the next test shows.
        assertEquals("{id:1,name:owner,role:owner,auth:1}", db.getUser(1));
        assertEquals("", db.getUser(2));
        assertEquals("", db.getFriends());
        assertEquals("", db.getUnAuthFriends());
    }

    @Test
    public void friendsMoveFromPendingToAuthenticated() {
        db.addFriend("ann");
        db.addFriend("bob");
        // New friends are stored with auth 0, so they show up only in the pending list until they
        // are authenticated.
        assertEquals("{id:2,name:ann,role:friend,auth:0}{id:3,name:bob,role:friend,auth:0}", db.getUnAuthFriends());
        assertEquals("", db.getFriends());

        db.AuthenticateFriend(2);
        assertEquals("{id:2,name:ann,role:friend,auth:1}", db.getFriends());
        assertEquals("{id:3,name:bob,role:friend,auth:0}", db.getUnAuthFriends());
        assertEquals("{id:2,name:ann,role:friend,auth:1}", db.getUser(2));
    }

    @Test
    public void cafesAreListedForTheirUserOnlyOnceAuthenticated() {
        db.addCafe("niwa", "http://niwa", 2);
        // addCafe fills in count 1, auth 0, image_number 1, color pink, and 0 for both
        // object_number and block_number.
        String pending = "{id:1,name:niwa,url:http://niwa,count:1,user_id:2,auth:0,image_number:1,color:pink,object_number:0,block_number:0}";
        assertEquals(pending, db.getUnAuthCafes());
        assertEquals(pending, db.getCafe(1));
        assertEquals("", db.getCafes(2));

        // This sets auth to 1, color to blue and object_number to 3, and getCafes(2) then lists
        // the cafe because its user_id is 2.
        db.AuthenticateCafe(1, "blue", 3);
        String authenticated = "{id:1,name:niwa,url:http://niwa,count:1,user_id:2,auth:1,image_number:1,color:blue,object_number:3,block_number:0}";
        assertEquals(authenticated, db.getCafes(2));
        assertEquals("", db.getCafes(1));
        assertEquals("", db.getUnAuthCafes());
        assertEquals("", db.getCafe(2));
    }

    @Test
    public void movingACafeChangesItsBlockNumberAlone() {
        db.addCafe("niwa", "http://niwa", 2);
        db.AuthenticateCafe(1, "blue", 3);
        db.MoveCafe(1, 5);
        // The expected row differs from the authenticated one only in block_number, which is now
        // 5.
        assertEquals("{id:1,name:niwa,url:http://niwa,count:1,user_id:2,auth:1,image_number:1,color:blue,object_number:3,block_number:5}", db.getCafe(1));
    }

    @Test
    public void couponsAreReadAndListedByCafe() {
        db.addCoupon("coffee", 1, 1);
        // The second argument is the level and the third is the cafe id, so cake is level 2 in
        // cafe 2 and tea is level 3 in cafe 1.
        db.addCoupon("cake", 2, 2);
        db.addCoupon("tea", 3, 1);
        assertEquals("{id:2,name:cake,level:2,cafe_id:2,used:0}", db.getCoupon(2));
        assertEquals("{id:1,name:coffee,level:1,cafe_id:1,used:0}{id:3,name:tea,level:3,cafe_id:1,used:0}", db.getCoupons(1));
        assertEquals("", db.getCoupon(4));
        assertEquals("", db.getCoupons(3));
    }
}
