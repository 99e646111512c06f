/*
 * Tagged debug logging controlled by a constant flag. Because enabled is false, every method
 * returns before any text is built or joined.
 */
package ble.command;

public class DebugLog {

    private static final boolean enabled = false;

    public static void log(String tag, Object... msg){
        if(!enabled){
            return;
        }
        StringBuilder sb = new StringBuilder(wrapTag(tag));
        if(msg != null) {
            for (Object m : msg) sb.append(m);
        }
        sb.toString();
    }


    public static void logText(String tag, String text){
        if(!enabled){
            return;
        }
        text = wrapTag(tag) + text;
    }


    public static void logTagged(String tag, String text){
        if(!enabled){
            return;
        }
        text = wrapTag(tag) + text;
    }

    /**
     * Puts brackets around the tag, so "ble" becomes "[ble]" in front of the message text.
     */
    private static String wrapTag(String tag){
        return "[" + tag + "]";
    }

}
