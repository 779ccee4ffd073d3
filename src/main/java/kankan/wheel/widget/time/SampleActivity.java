/*
 * Demo activity that shows a DateTimeCtrl as its whole content, loads a fixed date into it, and
 * attaches a listener that toasts year changes.
 */
package kankan.wheel.widget.time;

import android.app.Activity;
import android.os.Bundle;

import java.util.Calendar;

public class SampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化 ctrl
        final DateTimeCtrl dateTimeCtrl = new DateTimeCtrl(this);
        setContentView(dateTimeCtrl);
        
        // 指定到2013年1月15号
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is the first month; the time of day stays as now.
        calendar.set(2013, 0, 15);
        
        // 设置日期
        dateTimeCtrl.setDateMillis(calendar.getTimeInMillis());
        dateTimeCtrl.restoreDate();
        
        // 设置监听
        dateTimeCtrl.setDateListener(new ToastYearChangeListener(this));
    }

}
