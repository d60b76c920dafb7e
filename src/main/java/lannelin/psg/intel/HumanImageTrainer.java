package lannelin.psg.intel;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import lannelin.psg.db.Database;
import lannelin.psg.system.Image;
import lannelin.psg.system.ImageWindow;
import lannelin.psg.system.Port;

import nuclear.psg.tools.io;

/*
 * This is an image trainer. It shows the images of one database category
 * to a human, one after another.
 */


public class HumanImageTrainer extends HumanTrainer {

	private String cat;
	private Database root;
	private ArrayList<BufferedImage> images = new ArrayList<BufferedImage>();
	private String[] imageNames;
	private boolean setupComplete = false;

	private int numImages;
	private Port port = null;
	/**
	 * Caps how many catalog entries setup reads; numImages still holds the full listing count.
	 */
	public static int MAX_IMAGES_LOADED = 40;

	private int speed = 1000;

	/**
	 *
	 * @param root the source database
	 * @param cat the category of the images
	 */
	public HumanImageTrainer(Database root, String cat) {
		this.root = root;
		this.cat = cat;
	}

	/**
	 *
	 * @param root the source database
	 * @param cat the category of the images
	 * @param port the port to send the outputs to when used in console mode
	 */
	public HumanImageTrainer(Database root, String cat, Port port) {
		this.root = root;
		this.cat = cat;
		this.port = port;
	}

	/**
	 *
	 * @return -1 if the category isn't found. 0 if it succeeds
	 */
	public int setup() {
		// A null listing means the category does not exist, so nothing is loaded and setupComplete
		// stays false.
		imageNames = root.ls(cat);
		if (imageNames == null)return -1;
		numImages = imageNames.length;
		// Only the first MAX_IMAGES_LOADED names are read, and entries that are not an Image are
		// skipped, so images can be shorter than that or empty.
		for (int i = 0; i < numImages && i < MAX_IMAGES_LOADED; i++) {
			// Entries are addressed as "category.name" in the database.
			Object entry = root.read_node(cat + "." + imageNames[i]);
			if (entry instanceof Image) {
				images.add(((Image) entry).asBufferedImage());
			} else if (port != null) {
				port.println("[WARN] : " + entry + " is not an image!");
			}
		}
		setupComplete = true;

		return 0;
	}




	public void train() {

		ImageWindow window = new ImageWindow(null, 500, 500);

		int index = 0;
		// Runs until the window is closed and shows each image for speed milliseconds. The list
		// must hold at least one image, or images.get(0) throws.
		while (window.isDisplayable()) {

			// cycle through the loaded images until the window is closed
			window.setImage(images.get(index));

			index++; if (index >= images.size()) index = 0;
			io.waitMillis(speed);

		}


	}


	public void train(ImageWindow window) {
		int index = 0;
		while (window.isDisplayable()) {

			window.setImage(images.get(index));

			index++; if (index >= images.size()) index = 0;
			io.waitMillis(speed);

		}

	}

	public void setSpeed(int s) {
		speed = s;
	}

}
