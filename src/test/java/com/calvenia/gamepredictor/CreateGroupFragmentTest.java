/*
 * Drives the group-creation form hosted in a bare Robolectric activity against the test backend. A
 * click with an empty name must put the group_name_empty error on the name field. A click after
 * typing a name must end in a success toast and leave one Group record and one UserGroupMapping
 * record on the backend. Sign-in comes first so that the saved group can carry the signed-in user
 * as owner.
 */
package com.calvenia.gamepredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CreateGroupFragmentTest extends BackendTestCase {

    @Test
    public void blankNameShowsErrorAndNameSavesGroupWithOwnerAndMembership() throws Exception {
        signIn("alice@example.com", "alice123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views already exist for the
        // findViewById lookups that follow.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new CreateGroupFragment()).commitNow();
        EditText name = (EditText) host.findViewById(R.id.edittext_group_name);

        host.findViewById(R.id.create_group_button).performClick();
        assertEquals(host.getString(R.string.group_name_empty), name.getError().toString());

        name.setText("weekend");
        host.findViewById(R.id.create_group_button).performClick();
        waitForToast(" Group created successfully");
        JSONObject group = find("Group", "{\"name\":\"weekend\"}").getJSONObject(0);
        // The test cannot know the generated code in advance, so it checks only the code's shape:
        // exactly six upper-case letters or digits.
        assertTrue(group.getString("groupCode").matches("[A-Z0-9]{6}"));
        assertEquals(userId("alice@example.com"), group.getJSONObject("owner").getString("objectId"));
        assertEquals(1, find("UserGroupMapping", "{\"group\":" + pointer("Group", group.getString("objectId")) + "}").length());
    }
}
