/*
 * Two-way table between datatransport Priority constants and the ints 0, 1 and 2, built once in
 * the static block. fromValue and toValue throw for anything outside the three mapped pairs.
 */
package app.priority;

import android.util.SparseArray;


import java.util.HashMap;
import java.util.Iterator;

import com.google.android.datatransport.Priority;

public abstract class PriorityMapping {
   public static final SparseArray priorityByValue = new SparseArray();
   public static final HashMap valueByPriority = new HashMap();

   static {
      valueByPriority.put(Priority.DEFAULT, 0);
      valueByPriority.put(Priority.VERY_LOW, 1);
      valueByPriority.put(Priority.HIGHEST, 2);
      Iterator iterator = valueByPriority.keySet().iterator();

      while(iterator.hasNext()) {
         Priority priority = (Priority)iterator.next();
         // SparseArray.append also accepts keys that are not in ascending order, so the HashMap's
         // iteration order does not matter.
         priorityByValue.append((Integer)valueByPriority.get(priority), priority);
      }

   }

   public static Priority fromValue(int value) {
      Priority priority = (Priority)priorityByValue.get(value);
      if (priority != null) {
         return priority;
      } else {
         // Example: fromValue(3) throws IllegalArgumentException, since only keys 0 to 2 are
         // present.
         throw new IllegalArgumentException("Unknown Priority for value " + value);
      }
   }

   public static int toValue(Priority priority) {
      Integer value = (Integer)valueByPriority.get(priority);
      if (value != null) {
         return value;
      } else {
         // Any Priority other than DEFAULT, VERY_LOW and HIGHEST ends here with an
         // IllegalStateException.
         StringBuilder message = new StringBuilder("PriorityMapping is missing known Priority value ");
         message.append(priority);
         throw new IllegalStateException(message.toString());
      }
   }
}
