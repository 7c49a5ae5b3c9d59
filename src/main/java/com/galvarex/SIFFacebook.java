/*
 * Offers the lifecycle, login, friends, sharing, score, achievement and permission entry points of
 * a Facebook-style integration, all with empty bodies that keep no state. Every query answers in
 * the negative: IsAuthenticated, CanShareStory, HasPublishPermissions and HasUserFriendsPermission
 * return false, and GetAuthenticationToken returns an empty string. The nativeOnFacebook methods
 * are native callbacks declared as instance methods, so they are bound to the object they are
 * called on; no method here calls them.
 */
package com.galvarex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

public class SIFFacebook {

    /**
     * Ignores its arguments, so creating the object has no side effects.
     */
    public SIFFacebook(Activity activity, Bundle savedInstanceState){
        
    }
    
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        
    }
    
    public void onSaveInstanceState(Bundle outState) {
        
    }
    
    public void onResume() {
        
    }
    
    public void onPause() {
        
    }
    
    public void onStop() {
        
    }
    
    public void onDestroy() {
        
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
    //LOGIN/LOGOUT
    public void Authenticate(boolean allow_ui) {
        
    }
    
    public boolean IsAuthenticated() {
        
        // Callers always see the user as logged out.
        return false;
    }
    
    /**
     * Reports false from the background step and does nothing with the result afterwards.
     */
    private class ValidateAuthenticationTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return false;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
        }
    }

    public void ValidateAuthentication() {
        
    }
    
    public void Logout() {
        
    }
    
    public native void nativeOnFacebookLogIn(boolean success);
    
    //FRIENDS
    public void GetFriendsList() {
        
    }
    
    public native void nativeOnFacebookFriendsListRecieved(String[] ids, String[] friendNames);
    
    //USER DETAILS
    public void GetUserDetail() {

    }
    
    public native void nativeOnFacebookUserDetailRecieved(String name, String gender);

    //SEND REQUEST APP REQUEST
    public void SendPlayAppRequest(Bundle config) {
        
    }
    
    public native void nativeOnFacebookInviteComplete(int errorCode);
    
    
    //POST TO FEED
    public void PostToFeed(Bundle config) {

    }

    //POST OPEN GRAPH STORY
    public boolean CanShareStory() {
        
        // With this false, callers are told story sharing is unavailable, even though the posting
        // methods can still be called and do nothing.
        return false;
    }
    
    public void PostStoryToFeed(Bundle config) {
        
    }
    
    public void PostCustomStoryToFeed(Bundle config) {
        
    }

    
    public native void nativeOnFacebookShareComplete(boolean success);

    //GET AUTHENTICATION TOKEN
    public String GetAuthenticationToken() {
        // Returns an empty string rather than null, so callers always receive a usable String.
        return "";
    }
    
    //SCORES
    public void AddPublishPermissions() {
        
    }
    
    public boolean HasPublishPermissions() {
        
        // Always false, so no publish permission is ever reported as held.
        return false;
    }
    
    public void PublishScore(long amount) {
        
    }

    //ACHIEVEMENTS
    public void PublishAchievement(String achievementId) {
        
    }
    
    //OPEN GRAPH - Action
    public void PublishStory(String action, Bundle params) {
        
    }

    //OPEN GRAPH - Custom Action
    public void PublishCustomStory(String action, Bundle params) {
        
    }
    
    //USER_FRIENDS
    public void AddUserFriendsPermission() {
        
    }
    
    public boolean HasUserFriendsPermission() {
        
        // Always false, so the friends permission is never reported as granted.
        return false;
    }
    
    public native void nativeOnFacebookPermissionsGranted(boolean success);
}
