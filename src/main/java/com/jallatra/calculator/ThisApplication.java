/*
 * Application subclass whose only job is to initialise Firebase once, when the app process starts.
 */
package com.jallatra.calculator;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class ThisApplication extends Application {
   @Override
   public void onCreate() {
      super.onCreate();
      FirebaseApp.initializeApp(this);
   }
}
