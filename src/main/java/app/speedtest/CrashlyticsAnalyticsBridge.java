/*
 * Routes analytics events and bundles through an AnalyticsHost whose event source and bundle
 * logger can be swapped at run time. Until onAnalyticsReady succeeds, events logged while the
 * source is disabled are also kept in the host's pending list. Once a listener registers, those
 * events are replayed into a new receiver and the host's source and logger are replaced. logEvent
 * and the swap both lock the host.
 */
package app.speedtest;

import analytics.BundleLogger;

import app.routing.AnalyticsBridge;

import connector.AnalyticsClient;
import connector.DefaultAnalyticsClient;

import conversion.JsonConverter;

import deferred.ReadyHandler;
import deferred.ValueProvider;

import callback.CallbackDispatcher;

import events.DisabledEventSource;
import events.EventSource;

import handlers.EventHandler;

import app.lottie.ResourceHolder;

import app.util5.TimerHolder;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class CrashlyticsAnalyticsBridge implements EventSource, BundleLogger, ReadyHandler {
   public final AnalyticsHost host;

   public CrashlyticsAnalyticsBridge(AnalyticsHost host) {
      this.host = host;
   }

   @Override
   public void forwardBundle(Bundle bundle) {
      ((BundleLogger)this.host.bundleLogger).forwardBundle(bundle);
   }

   @Override
   public void logEvent(EventHandler handler) {
      AnalyticsHost host = this.host;
      synchronized(host) {
         EventSource source = (EventSource)host.eventSource;
         // The handler is queued before it is passed to the current source, so it can be replayed
         // once a real receiver exists.
         if (source instanceof DisabledEventSource) {
            ((ArrayList)host.pendingHandlers).add(handler);
         }

         ((EventSource)host.eventSource).logEvent(handler);
      }

   }

   @Override
   public void onAnalyticsReady(ValueProvider provider) {
      AnalyticsHost host = this.host;
      host.getClass();
      Log.isLoggable("FirebaseCrashlytics", 3);
      AnalyticsClient client = (AnalyticsClient)provider.get();
      CallbackDispatcher dispatcher = new CallbackDispatcher(client, 8);
      TimerHolder timer = new TimerHolder(4, false);
      DefaultAnalyticsClient defaultClient = (DefaultAnalyticsClient)client;
      // Registration is tried under "clx" first and falls back to "crash"; if both return null,
      // the host keeps its current source and logger.
      JsonConverter registration = defaultClient.registerListener("clx", timer);
      if (registration == null) {
         Log.isLoggable("FirebaseCrashlytics", 3);
         registration = defaultClient.registerListener("crash", timer);
      }

      if (registration != null) {
         Log.isLoggable("FirebaseCrashlytics", 3);
         ResourceHolder receiver = new ResourceHolder(11, false);
         AnalyticsBridge bridge = new AnalyticsBridge(dispatcher, TimeUnit.MILLISECONDS);
         synchronized(host) {
            // Replaying and swapping inside one lock means no handler logged concurrently can slip
            // in between the replay and the new source taking over.
            Iterator iterator = ((ArrayList)host.pendingHandlers).iterator();

            while(iterator.hasNext()) {
               receiver.logEvent((EventHandler)iterator.next());
            }

            timer.instrumentor = receiver;
            timer.listener = bridge;
            host.eventSource = receiver;
            host.bundleLogger = bridge;
         }

      }
   }
}
