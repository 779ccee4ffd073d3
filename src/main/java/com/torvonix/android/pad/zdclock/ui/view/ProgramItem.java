/*
 * Shows one program as a card with two faces that take turns on screen: an image face with title,
 * summary and an icon loaded in the background, and a detail face with labelled fields and an
 * add-clock button. The constructor inflates the layout, applies the portrait or landscape
 * arrangement and routes the clicks of four child views to onClick. setProgramContent fills both
 * faces from the stored program. Taps flip the faces with scale animations, and the button adds or
 * deletes the program's clock through IClockLogic on a worker thread. Results are reported in a
 * shared toast, and the icon file's modified time is updated after each successful change.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.common.Env;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.DataReportUtils;
import com.torvonix.android.pad.zdclock.util.ImageUtils;
import com.torvonix.android.pad.zdclock.util.ScreenUtils;
import com.torvonix.android.zdclock.engine.EndTimeBeforeAccordingTimeException;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.OverEndTimeException;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ExtraInfo;
import com.torvonix.android.zdclock.model.Program;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.io.File;
import java.util.List;

/**
 * 节目单项的UI组合组件
 */
public class ProgramItem extends LinearLayout implements View.OnClickListener {
    private Program mProgram;
    /**
     * Set to true by the first tap on the image face and never reset here. Any later add-clock tap
     * on this view then also sends the extra report.
     */
    private boolean isEnterDetail = false;
    private IClockLogic mClockLogic;
    /**
     * The icon bitmap now shown, kept so that it can be recycled before the next program's icon
     * loads.
     */
    private Bitmap mBitmap;
    /**
     * A single toast reused for every message, so a new message replaces the text of the one still
     * on screen.
     */
    private Toast mToast;

    /**
     * The layout must be inflated before setLayoutFrame and the listeners run, because both look
     * up its children by id.
     */
    public ProgramItem(Context context) {
        super(context);
        mClockLogic = LogicFactory.getClockLogic(context);
        LayoutInflater.from(getContext()).inflate(R.layout.program_item, this);
        setLayoutFrame();
        findViewById(R.id.program_detail_container).setOnClickListener(this);
        findViewById(R.id.program_image_container).setOnClickListener(this);
        findViewById(R.id.program_content).setOnClickListener(this);
        findViewById(R.id.add_clock).setOnClickListener(this);
    }

    /**
     * 横竖屏显示做适配.
     */
    public void setLayoutFrame() {
        // The arrangement is read from the screen's orientation only when this is called. Calling
        // it again after a rotation applies the other arrangement to the same views.
        if (ScreenUtils.isPortrait(getContext())) {
            setPortraitFrame();
        } else {
            setLandscapeFrame();
        }
    }
    
    /**
     * 设置界面内容
     * @param program
     */
    public void setProgramContent(Program program) {
        // A null program is ignored and the old content stays. A non-null program refreshes both
        // faces, even when it is the same object as before.
        if (program != null) {
            if (mProgram != program) {
                mProgram = program;
            }
            setImageLayoutContent();
            setDetailLayoutContent();
        }
    }

    @Override
    public void onClick(View v) {
        // The content text and the detail face flip the card without reporting anything. The image
        // face reports a detail view first, and the button adds or deletes a clock.
        switch (v.getId()) {
            case R.id.program_content:
            case R.id.program_detail_container:
                changeImageAndDetailLayoutVisibility();
                break;

            case R.id.add_clock:
                final Clock clock = mProgram.getClock();
                if (clock == null) {
                    return;
                }
                // A clock whose next alarm time has already passed is refused with a toast. This
                // happens before the button is disabled, so the button stays clickable.
                if (clock.getNextAlarmTime() < System.currentTimeMillis()) {
                    showToast(getString(R.string.add_clock_failure_outdate,
                            mProgram.getTitle()));
                    return;
                }
                // The button is disabled until the background task's onPostExecute enables it
                // again, so repeated taps cannot start a second add or delete.
                findViewById(R.id.add_clock).setClickable(false);
                
                // A clock that already exists is deleted, so the button works as a toggle. Only
                // the add path sends reports.
                if (mClockLogic.isExist(clock.getUid())) {
                    deleteClock(clock);
                } else {
                    reportAddClockData(mProgram.getCategoryId());
                    
                    //若之前进入过详情，则额外进行上报
                    if (isEnterDetail) {
                        reportAddClockAfterData(mProgram.getCategoryId());
                    }
                    addClock(clock);
                }
                break;

            case R.id.program_image_container:
                isEnterDetail = true;
                reportDetailData(mProgram.getCategoryId());
                changeImageAndDetailLayoutVisibility();
                break;
            default:
                break;
        }
    }
    
    /**
     * Categories 3, 7 and 8 share one report key, and 4 and 5 each have their own. Any other
     * category reports nothing. The two methods below use the same mapping with different keys.
     */
    private void reportAddClockAfterData(int categoryId) {
        switch (categoryId) {
        case 3:
        case 7:
        case 8:
            DataReportUtils.doToCache("acham");
            break;
        case 4:
            DataReportUtils.doToCache("achat");
            break;
        case 5:
            DataReportUtils.doToCache("achav");
            break;
        }
    }
    
    private void reportAddClockData(int categoryId) {
        switch (categoryId) {
        case 3:
        case 7:
        case 8:
            DataReportUtils.doToCache("achacm");
            break;
        case 4:
            DataReportUtils.doToCache("achact");
            break;
        case 5:
            DataReportUtils.doToCache("achacv");
            break;
        }
    }
    
    private void reportDetailData(int categoryId) {
        switch (categoryId) {
        case 3:
        case 7:
        case 8:
            DataReportUtils.doToCache("achdm");
            break;
        case 4:
            DataReportUtils.doToCache("achdt");
            break;
        case 5:
            DataReportUtils.doToCache("achdv");
            break;
        }
    }
    
    /**
     * true shows the image face and hides the detail face, and false does the opposite. GONE
     * rather than INVISIBLE lets the visible face take the whole space.
     */
    public void setImageAndDetailLayoutVisibility(boolean isShowImageLayout) {
        findViewById(R.id.program_image_container)
                .setVisibility(isShowImageLayout ? View.VISIBLE : View.GONE);
        findViewById(R.id.program_detail_container)
                .setVisibility(!isShowImageLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * In landscape, the image and summary areas split the space 1:2. The info and content areas
     * get weight 0, so they receive no share of the leftover space.
     */
    private void setLandscapeFrame() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.program_image_container);
        ll.setOrientation(LinearLayout.VERTICAL);

        ll = (LinearLayout) findViewById(R.id.program_detail_layout);
        ll.setOrientation(LinearLayout.VERTICAL);

        setLayoutWeight(R.id.program_image_layout, 1);
        setLayoutWeight(R.id.program_summary_layout, 2);

        setLayoutWeight(R.id.program_info_layout, 0);
        setLayoutWeight(R.id.program_content_layout, 0);

        TextView tv = getTextViewById(R.id.program_title);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 0, 0, 0);
    }

    /**
     * In portrait, the containers run horizontally with weights 3:1 and 3:2, and the title is
     * left-aligned with 15 pixels of top padding.
     */
    private void setPortraitFrame() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.program_image_container);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        
        ll = (LinearLayout) findViewById(R.id.program_detail_layout);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        setLayoutWeight(R.id.program_image_layout, 3);
        setLayoutWeight(R.id.program_summary_layout, 1);
        
        setLayoutWeight(R.id.program_info_layout, 3);
        setLayoutWeight(R.id.program_content_layout, 2);
        
        TextView tv = getTextViewById(R.id.program_title);
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(0, 15, 0, 0);
    }

    /**
     * The weight is changed on the existing LayoutParams object in place. It takes effect at the
     * next layout pass, such as the first one after the constructor.
     */
    private void setLayoutWeight(int id, float weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(id).getLayoutParams();
        params.weight = weight;
    }

    private void setImageLayoutContent() {
        setTextById(R.id.program_title, mProgram.getTitle());
        // 在概述前加入6个空格，强行与上面的标题对齐
        setTextById(R.id.program_summary, "      " + mProgram.getSummary());

        // The image view is hidden before the old bitmap is recycled because it still references
        // that bitmap until onPostExecute sets the new one. The progress bar shows during the
        // load.
        findViewById(R.id.image_view).setVisibility(View.INVISIBLE);
        findViewById(R.id.program_img_tip).setVisibility(View.INVISIBLE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
            //Bitmap可能占用很大内存，回收后建议GC
            System.gc();
        }

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // The download runs on the worker thread. If it returns null, the bundled default
                // icon is decoded instead, so onPostExecute always receives a bitmap.
                Bitmap bitmap = ImageUtils.getBitmapFromUrl(mProgram.getIconUrl());
                
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alarm_program_defaut_icon);
                }
                
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                ImageView iv = (ImageView) findViewById(R.id.image_view);
                iv.setImageBitmap(result);
                
                mBitmap = result;
                
                iv.setVisibility(View.VISIBLE);
                findViewById(R.id.program_img_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
            }
        }.execute();
    }

    /**
     * The detail title and every value go through makeSureHasText, so a missing field shows the
     * unknown-program text rather than staying blank.
     */
    private void setDetailLayoutContent() {
        setTextById(R.id.program_detail_title,
                makeSureHasText(mProgram.getTitle()));
        setTextById(R.id.program_type_title, R.string.program_type);
        setTextById(R.id.program_type,
                makeSureHasText(mProgram.getType()));
        
        setTextById(R.id.program_online_time_title, R.string.program_online_time);
        setTextById(R.id.program_online_time, makeSureHasText(mProgram.getInTheaterDate()));
        
        setTextById(R.id.program_content_title,
                R.string.program_content);
        setTextById(R.id.program_content,
                makeSureHasText(mProgram.getContent()));

        int categoryId = mProgram.getCategoryId();
        String owners = mProgram.getDirector();
        String players = mProgram.getActors();

        // The default labels are director, main actor and online time, used for any category other
        // than 4 or 5. For example, category 5 shows the station under the playing label and the
        // host under the host label, with the playing-time label.
        int ownersResId = R.string.program_director;
        int playersResId = R.string.program_main_actor;
        int onlineTimeResId = R.string.program_online_time;
        
        switch (categoryId) {
        case 4:
            owners = mProgram.getStation();
            players = mProgram.getActors();

            ownersResId = R.string.program_playing;
            playersResId = R.string.program_actor;
            onlineTimeResId = R.string.program_playing_time;
            break;

        case 5:
            owners = mProgram.getStation();
            players = mProgram.getHostMan();

            ownersResId = R.string.program_playing;
            playersResId = R.string.program_host_man;
            onlineTimeResId = R.string.program_playing_time;
            break;
        }
        
        // This overwrites the online-time title set a few lines above with the label that fits the
        // category.
        setTextById(R.id.program_online_time_title, onlineTimeResId);

        setTextById(R.id.program_owner, makeSureHasText(owners));
        setTextById(R.id.program_player, makeSureHasText(players));

        setTextById(R.id.program_owner_title, ownersResId);
        setTextById(R.id.program_player_title, playersResId);

        
        Clock clock = mProgram.getClock();
        if (clock != null) {
            // Only extra-info entries of type 8 and 9 are shown, each written into its own text
            // view. If the list holds several entries of the same type, the last one wins.
            List<ExtraInfo> extraInfos = clock.getExtraInfoList();
            for (ExtraInfo extraInfo : extraInfos) {
                switch (extraInfo.getType()) {
                case 8:
                    setTextById(R.id.clock_web_title, extraInfo.getValue());
                    break;
                case 9:
                    setTextById(R.id.clock_web_alarm_time, extraInfo.getValue());
                    break;
                }
            }

            // The button's drawable shows whether the clock already exists. A past next alarm time
            // then replaces it with the disabled drawable, matching the check in onClick.
            boolean isExist = mClockLogic.isExist(clock.getUid());
            View addButton = findViewById(R.id.add_clock);
            addButton.setBackgroundResource(isExist ? R.drawable.added_clock_tip : R.drawable.add_clock_tip);
            
            if (clock.getNextAlarmTime() < System.currentTimeMillis()) {
                addButton.setBackgroundResource(R.drawable.disable_clock_tip);
            }
        }
        
    }

    private void changeImageAndDetailLayoutVisibility() {
        Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.scaled_in);
        Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.scaled_out);

        View imageLayout = findViewById(R.id.program_image_container);
        View detailLayout = findViewById(R.id.program_detail_container);

        // Whether the image face is visible decides the direction. That face animates out while
        // the other animates in, and then the visibilities are swapped.
        boolean isShow = imageLayout.isShown();

        imageLayout.startAnimation(isShow ? animOut : animIn);
        detailLayout.startAnimation(isShow ? animIn : animOut);
        setImageAndDetailLayoutVisibility(!isShow);
    }

    private void deleteClock(final Clock clock) {
        if (clock != null) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    // After a successful delete, the icon file's modified time is set to the
                    // current time.
                    boolean result = mClockLogic.deleteByUid(clock.getUid());
                    if (result) {
                    	changeFileModifiedTime(System.currentTimeMillis());
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    View addButton = findViewById(R.id.add_clock);
                    // On success the button returns to the add drawable. On failure it keeps the
                    // added drawable, because the clock still exists.
                    addButton.setBackgroundResource(result ? R.drawable.add_clock_tip : R.drawable.added_clock_tip);
                    addButton.setClickable(true);

                    showToast(getString(result ? R.string.delete_sucessed : R.string.delete_fail, clock.getTitle()));
                }
            }.execute();
        }
    }

    private void addClock(final Clock clock) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = false;
                // Each engine exception is printed and leaves result false, so any of these
                // failures shows the add-failure toast.
                try {
                    result = mClockLogic.addOrEditClock(clock);
                } catch (UnsupportLoopTypeException e) {
                    e.printStackTrace();
                } catch (LunarUtils.LunarExeption e) {
                    e.printStackTrace();
                } catch (InvalidNextAlarmTimeException e) {
                    e.printStackTrace();
                } catch (InvalidLoopGapValueListException e) {
                    e.printStackTrace();
                } catch (UniqueClockException e) {
                    e.printStackTrace();
                } catch (OverEndTimeException e) {
                    e.printStackTrace();
                } catch (EndTimeBeforeAccordingTimeException e) {
                    e.printStackTrace();
                }

                // After a successful add, the icon file's modified time is set to the clock's next
                // alarm time, unlike delete, which uses the current time.
                if (result) {
                	changeFileModifiedTime(clock.getNextAlarmTime());
                }
                
                return result;
            }
            @Override
            protected void onPostExecute(Boolean result) {
                showToast(getString(result ? R.string.add_sucessed : R.string.add_fail, clock.getTitle()));
                
                View addButton = findViewById(R.id.add_clock);
                addButton.setBackgroundResource(result ? R.drawable.added_clock_tip : R.drawable.add_clock_tip);
                addButton.setClickable(true);
            }
        }.execute();
    }
    
    /**
     * 对添加和删除闹钟的节目的图片修改时间进行更改
     */
    private void changeFileModifiedTime(long time) {
        // The path comes from the icon URL. When it is null, nothing is changed.
        String path = ImageUtils.getImagePath(mProgram.getIconUrl());
        if (path != null) {
            File file = new File(path);
            file.setLastModified(time);
        }
    }

    private void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), content, Toast.LENGTH_SHORT);
        } else {
            // On SDK levels below 14, the toast is cancelled before its text is replaced. On later
            // levels, the text of the live toast is just updated.
            if (Env.getSDKLevel() < 14) {
                mToast.cancel();
            }
            mToast.setText(content);
        }
        
        mToast.show();
    }

    private TextView getTextViewById(int id) {
        return (TextView) findViewById(id);
    }

    private void setTextById(int id, String content) {
        getTextViewById(id).setText(content);
    }

    private void setTextById(int id, int contentId) {
        getTextViewById(id).setText(getString(contentId));
    }
    
    private String getString(int resId) {
        return getResources().getString(resId);
    }
    
    private String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * Both null and the empty string are replaced by the unknown-program text.
     */
    private String makeSureHasText(String content) {
        return (content == null || content.length() == 0) ? getString(R.string.program_unknown) : content;
    }
}
