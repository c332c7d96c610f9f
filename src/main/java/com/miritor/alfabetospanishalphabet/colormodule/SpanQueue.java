package com.miritor.alfabetospanishalphabet.colormodule;

public class SpanQueue {
	private ScanLine[] segments;
	private int head;
	private int size;

	public SpanQueue(int initialSize) {
		this.segments = new ScanLine[initialSize];
		this.head = 0;
		this.size = 0;
	}

	public void enqueue(ScanLine seg) {
		if (this.size + this.head == this.segments.length) {
			ScanLine[] newSegments = new ScanLine[2 * this.segments.length];
			System.arraycopy(this.segments, this.head, newSegments, 0, this.size);
			this.segments = newSegments;
			this.head = 0;
		}
		this.segments[(this.head + this.size++)] = seg;
	}

	public ScanLine dequeue() {
		int hd = this.head;
		ScanLine item = null;

		if (this.size > 0) {
			this.size -= 1;
			item = this.segments[hd];
			this.segments[hd] = null;
			this.head = (hd + 1);
		}
		return item;
	}

	public int size() {
		return this.size;
	}
}
