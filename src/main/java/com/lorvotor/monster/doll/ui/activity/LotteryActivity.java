/*
 * The close button finishes the screen, and the draw button pays out only while canDraw holds.
 * Both onCreate and a paid draw switch the draw picture to the greyed one, so its picture shows
 * whether a draw is open. The coin total and the draw time are kept in the same preferences,
 * committed together in one edit.
 */
package com.lorvotor.monster.doll.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotor.monster.doll.R;
import com.lorvotor.monster.doll.base.BaseActivity;

import java.util.Random;

/**
 * The shop: one draw adds 1 to 3 coins to "Coins" and stores its time in "preClickTime", which
 * keeps the shop (and a second draw) closed for the next 300 s.
 */
public class LotteryActivity extends BaseActivity implements View.OnClickListener {
    private final Random random = new Random();
    private ImageView draw;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        mSonActivityName = getLocalClassName();
        text = (TextView) $(R.id.lottery_text);
        draw = (ImageView) $(R.id.lottery_draw, true);
        $(R.id.lottery_close, true);
        if (!canDraw()) {
            draw.setImageResource(R.mipmap.lottery_draw_un);
        }
    }

    /**
     * With no stored time the default 0 makes the elapsed time the whole clock, so a first draw is
     * open. The division is in floating point, so 300.5 s passes and 300.0 s does not.
     */
    private boolean canDraw() {
        return (System.currentTimeMillis() - sp.getFloat("preClickTime", 0)) / 1000 > 300;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lottery_close) {
            finish();
        } else if (canDraw()) {
            // nextInt(3) gives 0 to 2, so won is 1, 2 or 3.
            int won = random.nextInt(3) + 1;
            sp.edit().putFloat("Coins", sp.getFloat("Coins", 0) + won)
                    .putFloat("preClickTime", System.currentTimeMillis()).commit();
            text.setText(getString(R.string.lottery_won, won));
            draw.setImageResource(R.mipmap.lottery_draw_un);
        }
    }
}
