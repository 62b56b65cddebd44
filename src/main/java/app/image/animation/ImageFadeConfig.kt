/*
 * Declares an empty class with no fields or methods.
 */
package app.image.animation

class ImageFadeConfig
