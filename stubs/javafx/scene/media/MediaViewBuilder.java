/*
 * Stand-in for JavaFX 2's javafx.scene.media.MediaViewBuilder, which JavaFX 9
 * and later no longer ship. IsmPlayMgr and IsmMp4Player call create() and
 * build(); build() hands out a new, empty MediaView.
 */
package javafx.scene.media;

public class MediaViewBuilder
{
    public static MediaViewBuilder create()
    {
        return new MediaViewBuilder();
    }

    public MediaView build()
    {
        return new MediaView();
    }
}
