/*
 * Resolves Android layout resource IDs and root-view tag strings into the concrete binding classes
 * for this app's layouts, and exposes the reverse tag-to-layout and variable-id-to-name tables.
 * Both getDataBinder overloads first turn the resource ID into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. They then read the root view's tag and switch on the index, building
 * the binding only when the tag matches the expected "layout/<name>_0" string. getLayoutId and
 * convertBrIdToString read two holder classes whose static tables are built on first use and only
 * read afterwards. collectDependencies hands back the base adapters mapper, so a layout this class
 * returns null for can still be resolved elsewhere.
 */
package com.norbevia.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norbevia.app.databinding.ActivityAddmetricBindingImpl;
import com.norbevia.app.databinding.ActivityAlbumBindingImpl;
import com.norbevia.app.databinding.ActivityChangepasswordBindingImpl;
import com.norbevia.app.databinding.ActivityClientActionsBindingImpl;
import com.norbevia.app.databinding.ActivityClientdisplayBindingImpl;
import com.norbevia.app.databinding.ActivityCoachdataBindingImpl;
import com.norbevia.app.databinding.ActivityCoachmessagelistBindingImpl;
import com.norbevia.app.databinding.ActivityCoachprogressBindingImpl;
import com.norbevia.app.databinding.ActivityCompleteBindingImpl;
import com.norbevia.app.databinding.ActivityExercisedetailBindingImpl;
import com.norbevia.app.databinding.ActivityExercisegrouplistBindingImpl;
import com.norbevia.app.databinding.ActivityLoginBindingImpl;
import com.norbevia.app.databinding.ActivityMainBindingImpl;
import com.norbevia.app.databinding.ActivityMetricBindingImpl;
import com.norbevia.app.databinding.ActivityPhotoBrowseBindingImpl;
import com.norbevia.app.databinding.ActivityPhotoCompareBindingImpl;
import com.norbevia.app.databinding.ActivityPhotoCompareBindingLandImpl;
import com.norbevia.app.databinding.ActivityProfileBindingImpl;
import com.norbevia.app.databinding.ActivityProgresshistoryBindingImpl;
import com.norbevia.app.databinding.ActivityReminderBindingImpl;
import com.norbevia.app.databinding.ActivityResetpasswordBindingImpl;
import com.norbevia.app.databinding.ActivityResourcedisplayBindingImpl;
import com.norbevia.app.databinding.ActivityResourcelistBindingImpl;
import com.norbevia.app.databinding.ActivitySplashscreenBindingImpl;
import com.norbevia.app.databinding.ActivityViewerImageBindingImpl;
import com.norbevia.app.databinding.ActivityViewerPdfBindingImpl;
import com.norbevia.app.databinding.ActivityViewerVideoBindingImpl;
import com.norbevia.app.databinding.ActivityWarningBindingImpl;
import com.norbevia.app.databinding.ActivityWorkoutlistBindingImpl;
import com.norbevia.app.databinding.FragmentAlbumlistBindingImpl;
import com.norbevia.app.databinding.FragmentClientcomplianceBindingImpl;
import com.norbevia.app.databinding.FragmentClientdataBindingImpl;
import com.norbevia.app.databinding.FragmentClientgroupedBindingImpl;
import com.norbevia.app.databinding.FragmentClientmessagelistBindingImpl;
import com.norbevia.app.databinding.FragmentClientprogressBindingImpl;
import com.norbevia.app.databinding.FragmentConversationlistBindingImpl;
import com.norbevia.app.databinding.FragmentDataBindingImpl;
import com.norbevia.app.databinding.FragmentMessagelistBindingImpl;
import com.norbevia.app.databinding.FragmentMetriclistBindingImpl;
import com.norbevia.app.databinding.FragmentPhotoBrowseBindingImpl;
import com.norbevia.app.databinding.FragmentProgressBindingImpl;
import com.norbevia.app.databinding.FragmentResourcesBindingImpl;
import com.norbevia.app.databinding.FragmentTasklistBindingImpl;
import com.norbevia.app.databinding.IncludeImagepickerBindingImpl;
import com.norbevia.app.databinding.IncludeProfileBindingImpl;
import com.norbevia.app.databinding.ViewCalendarBindingImpl;
import com.norbevia.app.databinding.ViewDatesBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The androidx data binding runtime calls these overrides when it inflates or binds a layout. Each
 * layout appears in four places that must stay in step: a LAYOUT_ constant, a put in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and a tag entry in
 * InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local indices run without gaps from 1 to 46 and 0 is never used. SparseIntArray.get
   * returns 0 for a missing key, so getDataBinder reads 0 as "layout not handled here". A new
   * layout must take the next free positive number, never 0 or a reused value.
   */
  private static final int LAYOUT_ACTIVITYADDMETRIC = 1;

  private static final int LAYOUT_ACTIVITYALBUM = 2;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 3;

  private static final int LAYOUT_ACTIVITYCLIENTACTIONS = 4;

  private static final int LAYOUT_ACTIVITYCLIENTDISPLAY = 5;

  private static final int LAYOUT_ACTIVITYCOACHDATA = 6;

  private static final int LAYOUT_ACTIVITYCOACHMESSAGELIST = 7;

  private static final int LAYOUT_ACTIVITYCOACHPROGRESS = 8;

  private static final int LAYOUT_ACTIVITYCOMPLETE = 9;

  private static final int LAYOUT_ACTIVITYEXERCISEDETAIL = 10;

  private static final int LAYOUT_ACTIVITYEXERCISEGROUPLIST = 11;

  private static final int LAYOUT_ACTIVITYLOGIN = 12;

  private static final int LAYOUT_ACTIVITYMAIN = 13;

  private static final int LAYOUT_ACTIVITYMETRIC = 14;

  private static final int LAYOUT_ACTIVITYPHOTOBROWSE = 15;

  /**
   * A single index covers both the default and the landscape variant of this layout, because both
   * share one resource ID. The root view's tag decides which binding class is built.
   */
  private static final int LAYOUT_ACTIVITYPHOTOCOMPARE = 16;

  private static final int LAYOUT_ACTIVITYPROFILE = 17;

  private static final int LAYOUT_ACTIVITYPROGRESSHISTORY = 18;

  private static final int LAYOUT_ACTIVITYREMINDER = 19;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 20;

  private static final int LAYOUT_ACTIVITYRESOURCEDISPLAY = 21;

  private static final int LAYOUT_ACTIVITYRESOURCELIST = 22;

  private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 23;

  private static final int LAYOUT_ACTIVITYVIEWERIMAGE = 24;

  private static final int LAYOUT_ACTIVITYVIEWERPDF = 25;

  private static final int LAYOUT_ACTIVITYVIEWERVIDEO = 26;

  private static final int LAYOUT_ACTIVITYWARNING = 27;

  private static final int LAYOUT_ACTIVITYWORKOUTLIST = 28;

  private static final int LAYOUT_FRAGMENTALBUMLIST = 29;

  private static final int LAYOUT_FRAGMENTCLIENTCOMPLIANCE = 30;

  private static final int LAYOUT_FRAGMENTCLIENTDATA = 31;

  private static final int LAYOUT_FRAGMENTCLIENTGROUPED = 32;

  private static final int LAYOUT_FRAGMENTCLIENTMESSAGELIST = 33;

  private static final int LAYOUT_FRAGMENTCLIENTPROGRESS = 34;

  private static final int LAYOUT_FRAGMENTCONVERSATIONLIST = 35;

  private static final int LAYOUT_FRAGMENTDATA = 36;

  private static final int LAYOUT_FRAGMENTMESSAGELIST = 37;

  private static final int LAYOUT_FRAGMENTMETRICLIST = 38;

  private static final int LAYOUT_FRAGMENTPHOTOBROWSE = 39;

  private static final int LAYOUT_FRAGMENTPROGRESS = 40;

  private static final int LAYOUT_FRAGMENTRESOURCES = 41;

  private static final int LAYOUT_FRAGMENTTASKLIST = 42;

  /**
   * This is the only index that the View[] overload of getDataBinder handles. The single-view
   * overload also builds its binding from an array.
   */
  private static final int LAYOUT_INCLUDEIMAGEPICKER = 43;

  private static final int LAYOUT_INCLUDEPROFILE = 44;

  private static final int LAYOUT_VIEWCALENDAR = 45;

  /**
   * The highest index, 46, equals the number of layouts and the capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP below.
   */
  private static final int LAYOUT_VIEWDATES = 46;

  /**
   * Keys are R.layout resource IDs and values are the LAYOUT_ indices above. The SparseIntArray
   * stores plain ints without boxing. The capacity of 46 matches the number of puts, so filling
   * the table does not grow it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // The static block runs once when the class is initialized, so the table is complete before
    // any getDataBinder call reads it. Each resource ID is put exactly once; a second put with the
    // same key would overwrite the first and hide a layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_addmetric, LAYOUT_ACTIVITYADDMETRIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_album, LAYOUT_ACTIVITYALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_changepassword, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_client_actions, LAYOUT_ACTIVITYCLIENTACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_clientdisplay, LAYOUT_ACTIVITYCLIENTDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coachdata, LAYOUT_ACTIVITYCOACHDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coachmessagelist, LAYOUT_ACTIVITYCOACHMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coachprogress, LAYOUT_ACTIVITYCOACHPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_complete, LAYOUT_ACTIVITYCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_exercisedetail, LAYOUT_ACTIVITYEXERCISEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_exercisegrouplist, LAYOUT_ACTIVITYEXERCISEGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_metric, LAYOUT_ACTIVITYMETRIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_browse, LAYOUT_ACTIVITYPHOTOBROWSE);
    // There is one entry here even though the layout has two variants, because the landscape and
    // default files share the same R.layout ID. The variant is told apart later by the tag string.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_compare, LAYOUT_ACTIVITYPHOTOCOMPARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_progresshistory, LAYOUT_ACTIVITYPROGRESSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reminder, LAYOUT_ACTIVITYREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resetpassword, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resourcedisplay, LAYOUT_ACTIVITYRESOURCEDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resourcelist, LAYOUT_ACTIVITYRESOURCELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splashscreen, LAYOUT_ACTIVITYSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_viewer_image, LAYOUT_ACTIVITYVIEWERIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_viewer_pdf, LAYOUT_ACTIVITYVIEWERPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_viewer_video, LAYOUT_ACTIVITYVIEWERVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_warning, LAYOUT_ACTIVITYWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_workoutlist, LAYOUT_ACTIVITYWORKOUTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_albumlist, LAYOUT_FRAGMENTALBUMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clientcompliance, LAYOUT_FRAGMENTCLIENTCOMPLIANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clientdata, LAYOUT_FRAGMENTCLIENTDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clientgrouped, LAYOUT_FRAGMENTCLIENTGROUPED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clientmessagelist, LAYOUT_FRAGMENTCLIENTMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clientprogress, LAYOUT_FRAGMENTCLIENTPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conversationlist, LAYOUT_FRAGMENTCONVERSATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_data, LAYOUT_FRAGMENTDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_messagelist, LAYOUT_FRAGMENTMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_metriclist, LAYOUT_FRAGMENTMETRICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_browse, LAYOUT_FRAGMENTPHOTOBROWSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_progress, LAYOUT_FRAGMENTPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resources, LAYOUT_FRAGMENTRESOURCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tasklist, LAYOUT_FRAGMENTTASKLIST);
    // This entry is what lets the View[] overload find the image picker layout. Without it, both
    // overloads would return null for that resource ID.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_imagepicker, LAYOUT_INCLUDEIMAGEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_profile, LAYOUT_INCLUDEPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_calendar, LAYOUT_VIEWCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_dates, LAYOUT_VIEWDATES);
  }

  /**
   * Returns null when the resource ID is not in the table, which lets the runtime try another
   * mapper. Throws when the ID is known but the view carries no tag or the wrong tag. For example,
   * R.layout.activity_login maps to index 12; the tag must equal "layout/activity_login_0", and
   * then an ActivityLoginBindingImpl is built over the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, never an exception, because SparseIntArray.get falls back
    // to 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every value stored in the table is between 1 and 46 and has its own case below. So once this
    // check passes, the switch either returns a binding or throws, and the final return null is
    // reached only for unknown layouts.
    if(localizedLayoutId > 0) {
      // The tag is read once and shared by every case. It is an Object, and each case compares it
      // with String.equals on the literal, so a tag that is not a String never matches and ends in
      // the IllegalArgumentException.
      final Object tag = view.getTag();
      // For any handled layout, a root view without a tag is rejected outright. The tag check is
      // not skipped even when there is only one possible variant.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case follows the same pattern: an exact match of the tag string builds that layout's
      // binding class, and anything else throws with the received tag in the message to help
      // diagnose mixed-up layouts.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDMETRIC: {
          if ("layout/activity_addmetric_0".equals(tag)) {
            return new ActivityAddmetricBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_addmetric is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALBUM: {
          if ("layout/activity_album_0".equals(tag)) {
            return new ActivityAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          if ("layout/activity_changepassword_0".equals(tag)) {
            return new ActivityChangepasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_changepassword is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLIENTACTIONS: {
          if ("layout/activity_client_actions_0".equals(tag)) {
            return new ActivityClientActionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_client_actions is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLIENTDISPLAY: {
          if ("layout/activity_clientdisplay_0".equals(tag)) {
            return new ActivityClientdisplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clientdisplay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOACHDATA: {
          if ("layout/activity_coachdata_0".equals(tag)) {
            return new ActivityCoachdataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coachdata is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOACHMESSAGELIST: {
          if ("layout/activity_coachmessagelist_0".equals(tag)) {
            return new ActivityCoachmessagelistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coachmessagelist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOACHPROGRESS: {
          if ("layout/activity_coachprogress_0".equals(tag)) {
            return new ActivityCoachprogressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coachprogress is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMPLETE: {
          if ("layout/activity_complete_0".equals(tag)) {
            return new ActivityCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXERCISEDETAIL: {
          if ("layout/activity_exercisedetail_0".equals(tag)) {
            return new ActivityExercisedetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_exercisedetail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXERCISEGROUPLIST: {
          if ("layout/activity_exercisegrouplist_0".equals(tag)) {
            return new ActivityExercisegrouplistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_exercisegrouplist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMETRIC: {
          if ("layout/activity_metric_0".equals(tag)) {
            return new ActivityMetricBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_metric is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOBROWSE: {
          if ("layout/activity_photo_browse_0".equals(tag)) {
            return new ActivityPhotoBrowseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_browse is invalid. Received: " + tag);
        }
        // This is the only case with two accepted tags. "layout-land/activity_photo_compare_0"
        // builds the landscape class and "layout/activity_photo_compare_0" builds the default one.
        // The two strings differ, so the order of the checks does not change the result, but each
        // extra variant needs its own branch before the throw.
        case  LAYOUT_ACTIVITYPHOTOCOMPARE: {
          if ("layout-land/activity_photo_compare_0".equals(tag)) {
            return new ActivityPhotoCompareBindingLandImpl(component, view);
          }
          if ("layout/activity_photo_compare_0".equals(tag)) {
            return new ActivityPhotoCompareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_compare is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROGRESSHISTORY: {
          if ("layout/activity_progresshistory_0".equals(tag)) {
            return new ActivityProgresshistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_progresshistory is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDER: {
          if ("layout/activity_reminder_0".equals(tag)) {
            return new ActivityReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_resetpassword_0".equals(tag)) {
            return new ActivityResetpasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_resetpassword is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESOURCEDISPLAY: {
          if ("layout/activity_resourcedisplay_0".equals(tag)) {
            return new ActivityResourcedisplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_resourcedisplay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESOURCELIST: {
          if ("layout/activity_resourcelist_0".equals(tag)) {
            return new ActivityResourcelistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_resourcelist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHSCREEN: {
          if ("layout/activity_splashscreen_0".equals(tag)) {
            return new ActivitySplashscreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splashscreen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWERIMAGE: {
          if ("layout/activity_viewer_image_0".equals(tag)) {
            return new ActivityViewerImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_viewer_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWERPDF: {
          if ("layout/activity_viewer_pdf_0".equals(tag)) {
            return new ActivityViewerPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_viewer_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWERVIDEO: {
          if ("layout/activity_viewer_video_0".equals(tag)) {
            return new ActivityViewerVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_viewer_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWARNING: {
          if ("layout/activity_warning_0".equals(tag)) {
            return new ActivityWarningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_warning is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKOUTLIST: {
          if ("layout/activity_workoutlist_0".equals(tag)) {
            return new ActivityWorkoutlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_workoutlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUMLIST: {
          if ("layout/fragment_albumlist_0".equals(tag)) {
            return new FragmentAlbumlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_albumlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIENTCOMPLIANCE: {
          if ("layout/fragment_clientcompliance_0".equals(tag)) {
            return new FragmentClientcomplianceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clientcompliance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIENTDATA: {
          if ("layout/fragment_clientdata_0".equals(tag)) {
            return new FragmentClientdataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clientdata is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIENTGROUPED: {
          if ("layout/fragment_clientgrouped_0".equals(tag)) {
            return new FragmentClientgroupedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clientgrouped is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIENTMESSAGELIST: {
          if ("layout/fragment_clientmessagelist_0".equals(tag)) {
            return new FragmentClientmessagelistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clientmessagelist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIENTPROGRESS: {
          if ("layout/fragment_clientprogress_0".equals(tag)) {
            return new FragmentClientprogressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clientprogress is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONVERSATIONLIST: {
          if ("layout/fragment_conversationlist_0".equals(tag)) {
            return new FragmentConversationlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conversationlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDATA: {
          if ("layout/fragment_data_0".equals(tag)) {
            return new FragmentDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_data is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGELIST: {
          if ("layout/fragment_messagelist_0".equals(tag)) {
            return new FragmentMessagelistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_messagelist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMETRICLIST: {
          if ("layout/fragment_metriclist_0".equals(tag)) {
            return new FragmentMetriclistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_metriclist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHOTOBROWSE: {
          if ("layout/fragment_photo_browse_0".equals(tag)) {
            return new FragmentPhotoBrowseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photo_browse is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROGRESS: {
          if ("layout/fragment_progress_0".equals(tag)) {
            return new FragmentProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCES: {
          if ("layout/fragment_resources_0".equals(tag)) {
            return new FragmentResourcesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resources is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTASKLIST: {
          if ("layout/fragment_tasklist_0".equals(tag)) {
            return new FragmentTasklistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tasklist is invalid. Received: " + tag);
        }
        // The binding constructor for this layout takes a View array, so the single root view is
        // wrapped in a one-element array. This keeps it the same class the View[] overload
        // produces.
        case  LAYOUT_INCLUDEIMAGEPICKER: {
          if ("layout/include_imagepicker_0".equals(tag)) {
            return new IncludeImagepickerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for include_imagepicker is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEPROFILE: {
          if ("layout/include_profile_0".equals(tag)) {
            return new IncludeProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCALENDAR: {
          if ("layout/view_calendar_0".equals(tag)) {
            return new ViewCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDATES: {
          if ("layout/view_dates_0".equals(tag)) {
            return new ViewDatesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_dates is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource ID is not in INTERNAL_LAYOUT_ID_LOOKUP. Null means "not mine"
    // rather than an error.
    return null;
  }

  /**
   * This variant is for layouts whose binding spans several root views. A null or empty array
   * returns null before any lookup. Only the first view's tag is checked. Only include_imagepicker
   * is built here: for another known layout, such as activity_main at index 13, a non-null tag on
   * views[0] is still required, after which the switch has no matching case and null is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard comes before views[0] is read, so an empty array gives null instead of an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // As in the single-view overload, a missing tag throws even for layouts this method will go
      // on to return null for, because the check runs before the switch.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only one case exists. Every other index falls out of the switch to the null return below.
      switch(localizedLayoutId) {
        case  LAYOUT_INCLUDEIMAGEPICKER: {
          if ("layout/include_imagepicker_0".equals(tag)) {
            return new IncludeImagepickerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for include_imagepicker is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Works in the opposite direction to getDataBinder: it turns a tag string back into an R.layout
   * resource ID. A null tag or an unknown tag both give 0. Both
   * "layout-land/activity_photo_compare_0" and "layout/activity_photo_compare_0" give
   * R.layout.activity_photo_compare.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys triggers that class's static initializer, so
    // the HashMap is built only the first time a non-null tag is looked up. A missing key gives
    // null, which is mapped to 0 here instead of being unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup: 0 gives "_all" and 1 gives
   * "buttonsCollapsed". Any other id, including a negative one, gives null because SparseArray.get
   * returns null for missing keys. There is no guard.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on every call, holding a fresh instance of the base adapters
   * mapper. The runtime can consult that mapper for layouts this class does not handle.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name,
    // DataBinderMapperImpl, as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested holder, this table is built only when convertBrIdToString first touches sKeys,
   * not when the outer class loads. The capacity of 2 matches its two entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 as "_all" follows the BR convention in data binding, where 0 stands for every
      // property of a bound object rather than a single named variable.
      sKeys.put(0, "_all");
      sKeys.put(1, "buttonsCollapsed");
    }
  }

  /**
   * Unlike INTERNAL_LAYOUT_ID_LOOKUP, keys here are full tag strings and values are R.layout
   * resource IDs, not local indices. The map holds 47 entries, one for each of the 46 layouts plus
   * the extra landscape tag, which matches the capacity passed to the constructor.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(47);

    static {
      // Each key must be exactly the same string that getDataBinder compares against. If the two
      // drift apart, getLayoutId resolves a tag that getDataBinder then rejects, or the other way
      // round.
      sKeys.put("layout/activity_addmetric_0", com.norbevia.app.R.layout.activity_addmetric);
      sKeys.put("layout/activity_album_0", com.norbevia.app.R.layout.activity_album);
      sKeys.put("layout/activity_changepassword_0", com.norbevia.app.R.layout.activity_changepassword);
      sKeys.put("layout/activity_client_actions_0", com.norbevia.app.R.layout.activity_client_actions);
      sKeys.put("layout/activity_clientdisplay_0", com.norbevia.app.R.layout.activity_clientdisplay);
      sKeys.put("layout/activity_coachdata_0", com.norbevia.app.R.layout.activity_coachdata);
      sKeys.put("layout/activity_coachmessagelist_0", com.norbevia.app.R.layout.activity_coachmessagelist);
      sKeys.put("layout/activity_coachprogress_0", com.norbevia.app.R.layout.activity_coachprogress);
      sKeys.put("layout/activity_complete_0", com.norbevia.app.R.layout.activity_complete);
      sKeys.put("layout/activity_exercisedetail_0", com.norbevia.app.R.layout.activity_exercisedetail);
      sKeys.put("layout/activity_exercisegrouplist_0", com.norbevia.app.R.layout.activity_exercisegrouplist);
      sKeys.put("layout/activity_login_0", com.norbevia.app.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.norbevia.app.R.layout.activity_main);
      sKeys.put("layout/activity_metric_0", com.norbevia.app.R.layout.activity_metric);
      sKeys.put("layout/activity_photo_browse_0", com.norbevia.app.R.layout.activity_photo_browse);
      // Two keys share one value here. That is why the map has one more entry than there are
      // layouts, and why getLayoutId cannot tell which variant a tag came from.
      sKeys.put("layout-land/activity_photo_compare_0", com.norbevia.app.R.layout.activity_photo_compare);
      sKeys.put("layout/activity_photo_compare_0", com.norbevia.app.R.layout.activity_photo_compare);
      sKeys.put("layout/activity_profile_0", com.norbevia.app.R.layout.activity_profile);
      sKeys.put("layout/activity_progresshistory_0", com.norbevia.app.R.layout.activity_progresshistory);
      sKeys.put("layout/activity_reminder_0", com.norbevia.app.R.layout.activity_reminder);
      sKeys.put("layout/activity_resetpassword_0", com.norbevia.app.R.layout.activity_resetpassword);
      sKeys.put("layout/activity_resourcedisplay_0", com.norbevia.app.R.layout.activity_resourcedisplay);
      sKeys.put("layout/activity_resourcelist_0", com.norbevia.app.R.layout.activity_resourcelist);
      sKeys.put("layout/activity_splashscreen_0", com.norbevia.app.R.layout.activity_splashscreen);
      sKeys.put("layout/activity_viewer_image_0", com.norbevia.app.R.layout.activity_viewer_image);
      sKeys.put("layout/activity_viewer_pdf_0", com.norbevia.app.R.layout.activity_viewer_pdf);
      sKeys.put("layout/activity_viewer_video_0", com.norbevia.app.R.layout.activity_viewer_video);
      sKeys.put("layout/activity_warning_0", com.norbevia.app.R.layout.activity_warning);
      sKeys.put("layout/activity_workoutlist_0", com.norbevia.app.R.layout.activity_workoutlist);
      sKeys.put("layout/fragment_albumlist_0", com.norbevia.app.R.layout.fragment_albumlist);
      sKeys.put("layout/fragment_clientcompliance_0", com.norbevia.app.R.layout.fragment_clientcompliance);
      sKeys.put("layout/fragment_clientdata_0", com.norbevia.app.R.layout.fragment_clientdata);
      sKeys.put("layout/fragment_clientgrouped_0", com.norbevia.app.R.layout.fragment_clientgrouped);
      sKeys.put("layout/fragment_clientmessagelist_0", com.norbevia.app.R.layout.fragment_clientmessagelist);
      sKeys.put("layout/fragment_clientprogress_0", com.norbevia.app.R.layout.fragment_clientprogress);
      sKeys.put("layout/fragment_conversationlist_0", com.norbevia.app.R.layout.fragment_conversationlist);
      sKeys.put("layout/fragment_data_0", com.norbevia.app.R.layout.fragment_data);
      sKeys.put("layout/fragment_messagelist_0", com.norbevia.app.R.layout.fragment_messagelist);
      sKeys.put("layout/fragment_metriclist_0", com.norbevia.app.R.layout.fragment_metriclist);
      sKeys.put("layout/fragment_photo_browse_0", com.norbevia.app.R.layout.fragment_photo_browse);
      sKeys.put("layout/fragment_progress_0", com.norbevia.app.R.layout.fragment_progress);
      sKeys.put("layout/fragment_resources_0", com.norbevia.app.R.layout.fragment_resources);
      sKeys.put("layout/fragment_tasklist_0", com.norbevia.app.R.layout.fragment_tasklist);
      sKeys.put("layout/include_imagepicker_0", com.norbevia.app.R.layout.include_imagepicker);
      sKeys.put("layout/include_profile_0", com.norbevia.app.R.layout.include_profile);
      sKeys.put("layout/view_calendar_0", com.norbevia.app.R.layout.view_calendar);
      // The last put finishes the table. Nothing adds to or removes from sKeys after this static
      // block, so later reads see a fixed map.
      sKeys.put("layout/view_dates_0", com.norbevia.app.R.layout.view_dates);
    }
  }
}
