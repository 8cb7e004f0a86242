// Stand-in for the Leonids ParticleSystem: a short burst of an image's particles drawn over the activity.
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

/**
 * Emits at most maxParticles in total, each drawn once over its time to live and never reused,
 * rather than recycling particles from a pool as Leonids does.
 */
public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable image;
    private final long timeToLive;
    private final Random random = new Random();
    private float speedMin, speedMax, rotationSpeed, ax, ay;
    private int angleMin, angleMax;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.image = activity.getResources().getDrawable(drawableRedId, activity.getTheme());
        this.timeToLive = timeToLive;
    }

    // Speeds in pixels per ms, angles in degrees (0 right, 90 down).
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle;
        return this;
    }

    // Degrees per second.
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    // Pixels per ms squared.
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        ax = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        ay = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public void emit(final int x, final int y, int particlesPerSecond, int emittingTime) {
        // Each particle: birth time, x speed, y speed, start rotation.
        final float[][] p = new float[Math.min(maxParticles, Math.max(1, particlesPerSecond * emittingTime / 1000))][];
        for (int i = 0; i < p.length; i++) {
            double angle = Math.toRadians(angleMin + random.nextFloat() * (angleMax - angleMin));
            float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
            p[i] = new float[]{i * 1000f / particlesPerSecond, (float) (speed * Math.cos(angle)),
                    (float) (speed * Math.sin(angle)), random.nextFloat() * 360};
        }
        final int w = image.getIntrinsicWidth() / 2, h = image.getIntrinsicHeight() / 2;
        final long start = SystemClock.uptimeMillis();
        final ViewGroup parent = activity.findViewById(android.R.id.content);
        final View view = new View(activity) {
            private final int[] location = new int[2];

            @Override
            protected void onDraw(Canvas canvas) {
                getLocationOnScreen(location);
                long now = SystemClock.uptimeMillis() - start;
                for (float[] q : p) {
                    float age = now - q[0];
                    if (age >= 0 && age <= timeToLive) {
                        canvas.save();
                        canvas.translate(x - location[0] + q[1] * age + ax * age * age / 2,
                                y - location[1] + q[2] * age + ay * age * age / 2);
                        canvas.rotate(q[3] + rotationSpeed * age / 1000);
                        image.setBounds(-w, -h, w, h);
                        image.draw(canvas);
                        canvas.restore();
                    }
                }
                postInvalidateOnAnimation();
            }
        };
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.postDelayed(() -> parent.removeView(view), timeToLive + emittingTime);
    }
}
