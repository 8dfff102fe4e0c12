/*
 * A no-argument thunk whose kind selects what it produces: kind 0 returns the DataStore file named
 * after the DataStoreDelegate's name, and any other kind returns the SharedPreferences file named
 * by source. source is cast by kind without checks, so its type must match.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferencesFactory extends BaseLambda implements Thunk {
   public final Object source;
   public final int kind;
   public final Context context;

   public PreferencesFactory(int kind, Context context, Object source) {
      super(0);
      this.kind = kind;
      this.context = context;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      Object result;

       switch (this.kind) {
            default:
               String fileName = (String)this.source;
               // Mode 0 is Context.MODE_PRIVATE.
               SharedPreferences preferences = this.context.getSharedPreferences(fileName, 0);
               Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere\u2026me, Context.MODE_PRIVATE)");
               result = preferences;
               break;
            case 0:
               Context appContext = this.context;
               Intrinsics.checkNotNullExpressionValue(appContext, "applicationContext");
               String name = ((DataStoreDelegate)this.source).name;
               Intrinsics.checkNotNullParameter(name, "name");
               // A name of "settings" gives the file name "settings.preferences_pb".
               result = DataStoreFiles.preferencesFile(appContext, name.concat(".preferences_pb"));
       }

      return result;
   }
}
