package app.di.instance

/** A factory whose definition yields one shared instance. */
class SingleInstanceFactory<T>(beanDefinition: BeanDefinition<T>) : BeanFactory<T>(beanDefinition)
