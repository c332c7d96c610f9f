// Part of a small working replacement for an outside view-animation library (not served here):
// the view travels through points given in percent of its own size, (50, 50) being where it
// stands.
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;

import java.util.List;

public class PathEffect extends Effect<PathEffect> {
    private List<Point> points;

    public PathEffect(View view) {
        super(view);
    }

    public PathEffect setPoints(List<Point> points) {
        this.points = points;
        return this;
    }

    @Override
    protected Animator create() {
        float[] xs = new float[points.size() + 1];
        float[] ys = new float[points.size() + 1];
        for (int i = 0; i < points.size(); i++) {
            xs[i + 1] = (points.get(i).x - 50) * view.getWidth() / 100f;
            ys[i + 1] = (points.get(i).y - 50) * view.getHeight() / 100f;
        }
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, xs),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ys)).setDuration(duration);
    }
}
