package org.galtetia.mvp.view.GUI;

/**
 * The project's own StackPane, used for the range drawn over the linear
 * indicator (IsmEditorController.createRangePane).
 */
public class StackPane extends javafx.scene.layout.StackPane {

}
