/*
 * Loads brush overrides from brush_config.json in the app files directory and parses them with
 * Gson into a map from slot index to BrushConfig. getConfig then returns the stored entry for an
 * index, or the caller's default when there is none.
 */
package app.brush.stroke;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.annotation.SuppressLint;

import app.network.util.FileUtils;

import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;
import com.dalnono.sketchbook.general.SBApplication;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"UseSparseArrays"})
public class BrushConfigStore {
    
    public final Map<Integer, BrushConfig> configs;
    
    public BrushConfigStore() {
        File file = SBApplication.getContext().getFilesDir();
        String json = FileUtils.readText(new File(file, "brush_config.json"));
        Map<Integer, BrushConfig> configMap;
        
        // Leaving this labeled block by break skips the empty-map fallback. Every other path ends
        // in that fallback: null text, a null parse result, or an exception.
        parsed:
        {
            if (json != null) {
                Type type = new BrushConfigMapType().getType();
                
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    configMap = gson.fromJson(json, type);
                    
                    if (configMap != null) {
                        break parsed;
                    }
                    
                    // Gson yields null for blank input; that case is reported with the raw text as
                    // the exception message.
                    FirebaseCrashlytics.getInstance().recordException(new Exception(json));
                } catch (Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception);
                }
            }
            
            configMap = new HashMap<>();
        }
        
        this.configs = configMap;
    }
    
    public final BrushConfig getConfig(int key, BrushConfig orDefault) {
        BrushConfig brushConfig = configs.get(key);
        if (brushConfig != null) {
            return brushConfig;
        } else {
            return orDefault;
        }
    }
}
