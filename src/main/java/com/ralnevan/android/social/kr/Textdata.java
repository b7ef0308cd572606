/*
 * Serves as a facade over the jp Textdata API, with four static calls that forward their arguments
 * to the matching jp method and wrap the caller's callback in an anonymous jp callback. Entries in
 * a success result are rebuilt as kr TextdataEntry objects: each jp entry is written out with
 * toJsonObject and read back with setFromJson, so kr callbacks receive only kr entry types.
 * Errors, and successes that carry no entry, pass through unchanged. No state is kept between
 * calls.
 */
package com.ralnevan.android.social.kr;

import java.util.ArrayList;

import org.json.JSONObject;

import com.ralnevan.android.Error;

public final class Textdata {
    
    /**
     * Adds no members to the jp entry, so a kr entry can be passed directly to the jp createEntry
     * and updateEntry calls.
     */
    public static class TextdataEntry extends com.ralnevan.android.social.jp.Textdata.TextdataEntry {
    
        /**
         * Builds an empty entry and then fills it from json; how missing keys are handled is left
         * to the inherited setFromJson.
         */
        public static TextdataEntry createFromJson(JSONObject json) {
            TextdataEntry ret = new TextdataEntry();
            ret.setFromJson(json);
            return ret;
        }
    }
    
    public static interface OnGetEntriesComplete {
        public void onSuccess(ArrayList<TextdataEntry> results);
    
        public void onError(Error error);
    }

    public static void getEntries(String namespace, ArrayList<String> keys, final OnGetEntriesComplete o) {
        com.ralnevan.android.social.jp.Textdata.getEntries(namespace, keys, new com.ralnevan.android.social.jp.Textdata.OnGetEntriesComplete() {
            
            // Holds the caller's callback; each jp result is relayed to it on the same thread that
            // the jp layer calls back on.
            private OnGetEntriesComplete callback = o;

            @Override
            public void onSuccess(ArrayList<com.ralnevan.android.social.jp.Textdata.TextdataEntry> results) {
                // copy each jp entry into the kr entry type
                ArrayList<TextdataEntry> entries = new ArrayList<TextdataEntry>();
                for (com.ralnevan.android.social.jp.Textdata.TextdataEntry entry : results) {
                    TextdataEntry newEntry = new TextdataEntry();
                    // The copy goes through JSON, so only fields that toJsonObject writes and
                    // setFromJson reads survive the conversion.
                    newEntry.setFromJson(entry.toJsonObject());
                    entries.add(newEntry);
                }
                callback.onSuccess(entries);
            }
            
            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }
    
    public static interface OnCreateEntryComplete {
        public void onSuccess(TextdataEntry entry);

        public void onError(Error error);
    }
    
    public static void createEntry(String namespace, TextdataEntry entry, final OnCreateEntryComplete o) {
        // The kr entry is passed as is because it is a jp entry subtype; only the entry returned
        // on success is converted back.
        com.ralnevan.android.social.jp.Textdata.createEntry(namespace, entry, new com.ralnevan.android.social.jp.Textdata.OnCreateEntryComplete() {
            
            private OnCreateEntryComplete callback = o;

            @Override
            public void onSuccess(com.ralnevan.android.social.jp.Textdata.TextdataEntry entry) {
                TextdataEntry newEntry = new TextdataEntry();
                newEntry.setFromJson(entry.toJsonObject());
                callback.onSuccess(newEntry);
            }
            
            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }
    
    public static interface OnUpdateEntryComplete {
        public void onSuccess();
    
        public void onError(Error error);
    }
    
    public static void updateEntry(String namespace, String key, TextdataEntry entry, final OnUpdateEntryComplete o) {
        com.ralnevan.android.social.jp.Textdata.updateEntry(namespace, key, entry, new com.ralnevan.android.social.jp.Textdata.OnUpdateEntryComplete() {
            
            private OnUpdateEntryComplete callback = o;

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
            
            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Reuses the update callback type because deletion reports only success or an error.
     */
    public static void deleteEntry(String namespace, String key, final OnUpdateEntryComplete o) {
        com.ralnevan.android.social.jp.Textdata.deleteEntry(namespace, key, new com.ralnevan.android.social.jp.Textdata.OnUpdateEntryComplete() {
            
            private OnUpdateEntryComplete callback = o;

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(Error error) {
                callback.onError(error);
            }
        });
    }
}
