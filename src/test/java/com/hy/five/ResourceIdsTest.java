package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    /** The table the build packs names every R.java id as R.java does. */
    @Test
    public void everyRNameHasItsIdInTheResourceTable() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type == R.styleable.class) continue;
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() != int.class) continue;
                String expected = type.getSimpleName() + "/" + field.getName();
                try {
                    String name = resources.getResourceName(field.getInt(null));
                    if (!name.replace('.', '_').equals("com_hy_five:" + expected)) wrong.add(expected + " is " + name);
                } catch (Resources.NotFoundException e) {
                    wrong.add(expected + " is missing");
                }
            }
        }
        assertEquals(new ArrayList<String>(), wrong);
    }

    @Test
    public void layoutInflatesAndStringResolvesByRIds() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        View launch = LayoutInflater.from(app).inflate(R.layout.activity_launch, null);
        assertTrue(launch.findViewById(R.id.tv_load) instanceof TextView);
        assertFalse(app.getString(R.string.register).isEmpty());
    }
}
