/*
 * Builds shareable progress cards and shares the one the user picks. findView requests the share
 * statistics, onResponse keeps the ShareInfo, and refreshUI draws today's and all-time counts onto
 * each step image. It then shows the cards in a horizontal gallery and wires the share button.
 * That button records the gallery's selected card in mShareBitmap and opens ShareDialog, whose
 * choice comes back to onChooseCallback. There the card is saved as a PNG on a background task and
 * its path is passed to ShareApi; the dialog is created once and reused on later taps.
 */
package com.prinolia.app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.ShareInfo;
import com.prinolia.app.dialog.BaseDialog;
import com.prinolia.app.dialog.ShareDialog;
import com.prinolia.app.net.UserApi;
import com.prinolia.app.ui.adapter.ShareAdapter;
import com.prinolia.app.utils.GlideUtil;
import com.prinolia.app.widget.GalleryLayoutManager;
import com.prirara.basic.utils.ImageUtil;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.quanenix.social.ShareApi;
import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ShareActivity extends BaseUMStatisticsActivity implements ShareApi.OnShareListener, OnHttpListener, ShareDialog.OnChooseCallback {

    /**
     * One card is drawn per drawable, in this order. The result array in createShareBitmaps is
     * fixed at four, so this list must stay at four entries.
     */
    private static final int[] RES = {

            R.drawable.ic_share_step1,
            R.drawable.ic_share_step2,
            R.drawable.ic_share_step3,
            R.drawable.ic_share_step4
    };

    private UserApi mUserApi;
    private GalleryLayoutManager mLayoutManager;
    private ShareAdapter mShareAdapter;

    /**
     * Null until a successful ShareInfo reply; refreshUI does nothing without it.
     */
    private ShareInfo mResponse;
    private ShareDialog mShareDialog;
    /**
     * Set on each share tap and read by onChooseCallback, which returns early while it is null.
     */
    private Bitmap mShareBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState, String activityTitle) {
        setContentView(R.layout.share);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void findView() {

        mUserApi = new UserApi();
        mUserApi.setListener(this);
        mUserApi.getShares();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // horizontal orientation
        mLayoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        mLayoutManager.attach(recyclerView);

        // Scales each card by its offset from the selected position; see Transformer.
        mLayoutManager.setItemTransformer(new Transformer());

        mShareAdapter = new ShareAdapter(this);

        recyclerView.setAdapter(mShareAdapter);

        GlideUtil.clearImageMemoryCache(App.getInstance());
    }

    private void refreshUI() {

        if (mResponse != null) {


            // Both today and alls must be present, because their vals become the practice counts
            // on every card.
            if (mResponse.alls != null && mResponse.today != null) {

                Bitmap[] bitmaps = createShareBitmaps(mResponse.today.vals, mResponse.alls.vals, mResponse.todayStudyCardNum, mResponse.totalStudyCardNum);

                // Null means a drawing step threw; the share area then stays hidden.
                if (bitmaps != null) {

                    // The click listener captures this list, so the selected position indexes the
                    // same bitmaps the adapter shows.
                    final List<Bitmap> dataSource = new ArrayList<>(Arrays.asList(bitmaps));
                    mShareAdapter.setDataSource(dataSource);

                    findViewById(R.id.rl_share).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mShareAdapter.getItemCount() >= 0) {

                                if (mShareDialog == null) {

                                    mShareDialog = new ShareDialog(ShareActivity.this);
                                    mShareDialog.setCallback(ShareActivity.this);
                                }

                                mShareBitmap = dataSource.get(mLayoutManager.getCurSelectedPosition());
                                mShareDialog.show();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws three text lines and a date onto a mutable copy of each RES image and returns the
     * cards in RES order, or null if any step throws. Text starts at x=150 with the first baseline
     * at y=1720. Each later line sits 30 pixels plus the previous line's measured height lower.
     * Within a line, each piece starts after the measured widths of the pieces before it plus a 10
     * or 20 pixel gap. The text is the same on every card; only the background differs.
     */
    private Bitmap[] createShareBitmaps(int todayVals, int allVals, int todayStudyCardNum, int totalStudyCardNum) {

        try {

            // Month and day are measured once, outside the loop, since they are identical on every
            // card. The month is drawn white, and the day keeps the colour from makePaint.
            String month = getMonth();
            Paint monthPaint = makePaint();
            monthPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_34));
            monthPaint.setColor(getResources().getColor(R.color.color_ffffff));
            Rect monthBounds = new Rect();
            monthPaint.getTextBounds(month, 0, month.length(), monthBounds);


            String day = getDay();
            Paint dayPaint = makePaint();
            dayPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_42));
            Rect dayBounds = new Rect();
            dayPaint.getTextBounds(day, 0, day.length(), dayBounds);

            Bitmap[] bitmaps = new Bitmap[4];
            for (int i = 0; i < RES.length; i++) {

                float y = 1720;
                String text = ("我在" + getString(R.string.app_name));
                Paint grayPaint = makeGrayPaint();
                Rect bounds = new Rect();
                grayPaint.getTextBounds(text, 0, text.length(), bounds);

                Paint todayPaint1 = makeGrayPaint();
                Rect todayBound1 = new Rect();
                todayPaint1.getTextBounds("今日完成了", 0, 5, todayBound1);

                String itemTodayStudyCardNumText = String.valueOf(todayStudyCardNum);


                Paint todayPaint1_cardNum = makePaint();
                Rect todayPaint1_cardNum_bounds = new Rect();
                todayPaint1_cardNum.getTextBounds(itemTodayStudyCardNumText, 0, itemTodayStudyCardNumText.length(), todayPaint1_cardNum_bounds);

                Paint todayPaint1_cardNum_label = makeGrayPaint();
                Rect todayPaint1_cardNum_label_bounds = new Rect();
                todayPaint1_cardNum_label.getTextBounds("张学习卡,", 0, 5, todayPaint1_cardNum_label_bounds);

                String itemTodayValsText = String.valueOf(todayVals);
                Paint todayValsPaint1 = makePaint();
                Rect todayValsPaint1_bounds = new Rect();
                todayValsPaint1.getTextBounds(itemTodayValsText, 0, itemTodayValsText.length(), todayValsPaint1_bounds);

                Paint todayPreacticeLabelPaint1 = makeGrayPaint();

                Paint totalPaint = makeGrayPaint();
                Rect totalPaintBound = new Rect();
                totalPaint.getTextBounds("累计完成", 0, 4, totalPaintBound);

                String itemTotalStudyCardNumText = String.valueOf(totalStudyCardNum);
                Paint itemTotalStudyCardNum_text = makePaint();
                Rect itemTotalStudyCardNum_bounds = new Rect();
                itemTotalStudyCardNum_text.getTextBounds(itemTotalStudyCardNumText, 0, itemTotalStudyCardNumText.length(), itemTotalStudyCardNum_bounds);

                Paint totalCardNumLabel = makeGrayPaint();
                Rect totalCardNumLabelBounds = new Rect();
                totalCardNumLabel.getTextBounds("张学习卡，", 0, 5, totalCardNumLabelBounds);

                String itemAllValsText = String.valueOf(allVals);
                Paint valsPaint = makePaint();
                Rect valsPaintBounds = new Rect();
                valsPaint.getTextBounds(itemAllValsText, 0, itemAllValsText.length(), valsPaintBounds);

                Paint totalPracticeLabelPaint = makeGrayPaint();

                Paint sloganPaint = makeGrayPaint();
                Rect sloganBounds = new Rect();
                String slogan = "超越自己成就另一个我";
                sloganPaint.getTextBounds(slogan, 0, slogan.length(), sloganBounds);
                // decodeResource returns an immutable bitmap and Canvas needs a mutable one, hence
                // the ARGB_8888 copy with mutable set to true.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), RES[i]).copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawText(text, 150, y, grayPaint);
                // Second line: if the first line measures 50 pixels high, its baseline is 1720 +
                // 30 + 50 = 1800.
                canvas.drawText("今日完成了", 150, y + 30 + bounds.height(), todayPaint1);

                // Each piece's x adds the widths of the pieces before it. With a label width of
                // 270, the count starts at 150 + 270 + 10 = 430.
                canvas.drawText(itemTodayStudyCardNumText, 150 + (todayBound1.width() + 10), y + 30 + bounds.height(), todayPaint1_cardNum);
                canvas.drawText("张学习卡,", 150 + (todayBound1.width() + 10) + todayPaint1_cardNum_bounds.width() + 20, y + 30 + bounds.height(), todayPaint1_cardNum_label);

                canvas.drawText(itemTodayValsText, 150 + (todayBound1.width() + 10) + todayPaint1_cardNum_bounds.width() + 20 + todayPaint1_cardNum_label_bounds.width() + 10, y + 30 + bounds.height(), todayValsPaint1);
                canvas.drawText("道练习", 150 + (todayBound1.width() + 10) + todayPaint1_cardNum_bounds.width() + 20 + todayPaint1_cardNum_label_bounds.width() + 10 + todayValsPaint1_bounds.width() + 20, y + 30 + bounds.height(), todayPreacticeLabelPaint1);


                // 累计题目
                canvas.drawText("累计完成", 150, y + 30 + bounds.height() + 30 + todayBound1.height(), totalPaint);

                // The third line drops by 30 plus the second line's label height; its pieces
                // follow the same width chain as the line above.
                canvas.drawText(itemTotalStudyCardNumText, 150 + (totalPaintBound.width() + 10),
                        y + 30 + bounds.height() + 30 + todayBound1.height(),
                        itemTotalStudyCardNum_text);
                canvas.drawText("张学习卡，", 150 + (totalPaintBound.width() + 10) + itemTotalStudyCardNum_bounds.width() + 20,
                        y + 30 + bounds.height() + 30 + todayBound1.height(),
                        totalCardNumLabel);

                canvas.drawText(itemAllValsText, 150
                                + (totalPaintBound.width() + 10) + itemTotalStudyCardNum_bounds.width() + 20 + totalCardNumLabelBounds.width() + 10,
                        y + 30 + bounds.height() + 30 + todayBound1.height(),
                        valsPaint);
                canvas.drawText("道练习", 150
                                + (totalPaintBound.width() + 10) + itemTotalStudyCardNum_bounds.width() + 20 + totalCardNumLabelBounds.width() + 10 + valsPaintBounds.width() + 20,
                        y + 30 + bounds.height() + 30 + todayBound1.height(),
                        totalPracticeLabelPaint);

                // The slogan line steps down once more, by 30 plus the third line's label height.
                canvas.drawText(slogan, 150, y + 30 + bounds.height() + 30 + todayBound1.height() + 30 + totalPaintBound.height(), sloganPaint);
                // The date sits at the top left: the month at x=50 and the day 3 pixels after the
                // month's width, both on baseline monthBounds.height() + 110.
                canvas.drawText(month, 50, monthBounds.height() + 110, monthPaint);
                canvas.drawText(day, monthBounds.width() + 50 + 3, monthBounds.height() + 110, dayPaint);
                bitmaps[i] = bitmap;
            }

            return bitmaps;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Day of the month from the device's current calendar, without padding, for example "7".
     */
    public String getDay() {

        Calendar cal = Calendar.getInstance();

        return String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Calendar.MONTH is zero-based, with January as 0, so it indexes eng_month directly; that
     * array needs twelve entries.
     */
    public String getMonth() {

        Calendar cal = Calendar.getInstance();

        int month = cal.get(Calendar.MONTH);

        return getResources().getStringArray(R.array.eng_month)[month];
    }

    /**
     * Base text paint: an anti-aliased fill at 72 pixels in the color_FFC24C resource. Callers
     * that need another size or colour override them afterwards.
     */
    private Paint makePaint() {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_FFC24C));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(72);
        return paint;
    }

    /**
     * Label paint: the base paint at 54 pixels in color_7D7D7D.
     */
    private Paint makeGrayPaint() {

        Paint textPaint = makePaint();
        textPaint.setTextSize(54);
        textPaint.setColor(getResources().getColor(R.color.color_7D7D7D));
        return textPaint;
    }

    @Override
    public void onShareOk(int shareType) {
    }

    @Override
    public void onShareFail(int errorCode, String errMessage) {
    }

    /**
     * Also receives the shareCalculate reply. Only a ShareInfo payload refreshes the cards, while
     * any failure shows its error.
     */
    @Override
    public void onResponse(Request request, Response response) {

        if (response.isResponseFail()) {

            ToastUtil.show(this, response.error);
        } else {

            if (response.targetData instanceof ShareInfo) {

                mResponse = response.cast(ShareInfo.class);

                refreshUI();
            }
        }
    }

    @Override
    public void onChooseCallback(int chooseRequestCode) {

        // The dialog closes and the bitmap is saved for every choice, but only the two share codes
        // below lead to a share.
        BaseDialog.dismiss(mShareDialog);

        if (mShareBitmap == null) {

            return;
        }

        new AsyncTask<Bitmap, String, String>() {


            @Override
            protected String doInBackground(Bitmap... params) {

                Bitmap bitmap = params[0];
                // Saved under App's root engine path; the millisecond timestamp gives each save
                // its own file name.
                String path = App.getInstance().getRootEnginePath();
                return ImageUtil.saveBitmap(ShareActivity.this, bitmap, 0, path, System.currentTimeMillis() + ".png", true);
            }

            @Override
            protected void onPostExecute(String imagePath) {

                super.onPostExecute(imagePath);

                if (chooseRequestCode == ShareDialog.REQUEST_CODE_WECHAT) {

                    ShareContent shareContent = new ShareContent.Builder()
                            .setTitle(getString(R.string.share_title))
                            .setImagePath(imagePath)
                            .build();

                    // shareCalculate is sent without a request code before the share starts, and a
                    // failed reply shows its error through onResponse.
                    mUserApi.shareCalculate();
                    ShareApi.doShare(ShareActivity.this, ShareType.WEIXIN, shareContent, ShareActivity.this);
                } else if (chooseRequestCode == ShareDialog.REQUEST_CODE_WECHAT_CIRCLE) {

                    ShareContent shareContent = new ShareContent.Builder()
                            .setTitle(getString(R.string.share_title))
                            .setImagePath(imagePath)
                            .build();
                    mUserApi.shareCalculate();
                    ShareApi.doShare(ShareActivity.this, ShareType.WEIXIN_CIRCLE, shareContent, ShareActivity.this);
                }
            }
        }.execute(mShareBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the dialog so it does not outlive this activity's window.
        BaseDialog.dismiss(mShareDialog);
    }

    /**
     * Shrinks items linearly with the absolute fraction, scaling around the centre set by the
     * pivot lines: 0 keeps full size, 0.5 gives 0.85 and 1 gives 0.7.
     */
    public class Transformer implements GalleryLayoutManager.ItemTransformer {

        @Override
        public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {

            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            float scale = 1 - Math.abs(fraction) * 0.3f;
            item.setScaleX(scale);
            item.setScaleY(scale);
        }
    }
}
